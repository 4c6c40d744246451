package com.alibaba.wireless.share.task;

import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareUtils;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.util.ShareAppInfoUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds buttons for the requested channels in the order given, skipping names not in the assets
 * file and apps that are not installed.
 */
public class ShareChannelInitTask extends ShareAsyncTask<ChannelSetting, Void, List<ShareButtonModel>> {

    public ShareChannelInitTask(IDynamicShareView shareView) {
        super(shareView);
    }

    @Override
    protected List<ShareButtonModel> doInBackground(ChannelSetting... params) {
        if (params == null || params.length == 0) {
            // With no settings there is nothing to build; onPostExecute then does nothing, because
            // empty results are dropped.
            return null;
        }
        List<ShareButtonModel> shareChannelList = new ArrayList<ShareButtonModel>();
        JSONObject allChannel = JSONObject.parseObject(ShareUtils.readAssets(AppUtil.getApplication(), ShareConfig.SHARE_CHANNEL_FILE_NAME));
        Map<String, ResolveInfo> shareAppMap = ShareAppInfoUtil.getShareAppMap(AppUtil.getApplication());
        for (ChannelSetting channelSetting : params) {
            String channelName = channelSetting.channelName;
            // allChannel is not null-checked, so a missing or unparseable assets file fails here.
            JSONObject channels = allChannel.getJSONObject(channelName);
            if (channels == null) {
                continue;
            }
            ShareButtonModel buttonModel = JSONObject.parseObject(channels.toJSONString(), ShareButtonModel.class);
            if ("copyurl".equals(channelName) && channelSetting.shareInfo != null) {
                // The copy button's label follows useZhiToken: copy token when it is on, copy link
                // when it is off.
                buttonModel.setName(channelSetting.shareInfo.useZhiToken
                        ? "复制口令" :
                        "复制链接");
            }
            // The same filter as the default channels: fixed channels are always kept, and others
            // only when their package is in the installed share-app map.
            if (buttonModel.isFixChannel()
                    || shareAppMap.containsKey(buttonModel.getPackageName())) {
                shareChannelList.add(buttonModel);
            }
        }
        return shareChannelList;
    }

    @Override
    protected void onPostExecute(List<ShareButtonModel> shareButtonModels) {
        super.onPostExecute(shareButtonModels);
        // An empty list is never sent to the view, so the view keeps what it already has.
        if (CollectionUtil.isEmpty(shareButtonModels)) {
            return;
        }
        IDynamicShareView shareView = getShareView();
        if (shareView == null) {
            return;
        }
        shareView.onChannelDataReturn(shareButtonModels);
    }
}

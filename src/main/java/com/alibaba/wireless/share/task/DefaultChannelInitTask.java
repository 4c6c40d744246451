package com.alibaba.wireless.share.task;

import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareUtils;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.util.ShareAppInfoUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the default share buttons from the "defaultChannels" list in the channel assets file and
 * keeps only those that are fixed or whose app is installed.
 */
public class DefaultChannelInitTask extends ShareAsyncTask<Void, Void, List<ShareButtonModel>> {

    public DefaultChannelInitTask(IDynamicShareView shareView) {
        super(shareView);
    }

    @Override
    protected List<ShareButtonModel> doInBackground(Void... params) {
        //读取channel配置文件
        JSONObject allChannel = JSONObject.parseObject(ShareUtils.readAssets(AppUtil.getApplication(), ShareConfig.SHARE_CHANNEL_FILE_NAME));
        if (allChannel == null) {
            // Returns null when the file is missing or cannot be parsed, but an empty list when
            // the file has no defaults, so the view can tell the two apart.
            return null;
        }
        List<String> longShareChannel = (List<String>) allChannel.get("defaultChannels");
        if (CollectionUtil.isEmpty(longShareChannel)) {
            return new ArrayList<ShareButtonModel>();
        }
        List<ShareButtonModel> defaultShareList = new ArrayList<ShareButtonModel>(longShareChannel.size());
        Map<String, ResolveInfo> shareAppMap = ShareAppInfoUtil.getShareAppMap(AppUtil.getApplication());
        for (String channelName : longShareChannel) {
            // Each name in defaultChannels must have a matching entry in the file; a missing entry
            // here fails on toJSONString.
            JSONObject channels = allChannel.getJSONObject(channelName);
            ShareButtonModel buttonModel = JSON.parseObject(channels.toJSONString(), ShareButtonModel.class);
            // A fixed channel is shown even when its package is not installed.
            if (buttonModel.isFixChannel()
                    || shareAppMap.containsKey(buttonModel.getPackageName())) {
                defaultShareList.add(buttonModel);
            }
        }
        return defaultShareList;
    }

    @Override
    protected void onPostExecute(List<ShareButtonModel> shareButtonModels) {
        super.onPostExecute(shareButtonModels);
        IDynamicShareView shareView = getShareView();
        if (shareView == null) {
            return;
        }
        // Null or empty results are still passed to the view, unlike ShareChannelInitTask.
        shareView.onDefaultChannelDataReturn(shareButtonModels);
    }
}

package com.alibaba.wireless.share.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.model.DynamicPageContent;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.DynamicShareExtraInfo;
import com.alibaba.wireless.share.mtop.DynamicShareRequest;
import com.alibaba.wireless.share.mtop.DynamicShareResponse;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.ArrayList;

/**
 * Asks the dynamic share API for share data built from one ShareModel, reporting no data or no
 * network to the view from the background thread.
 */
public class DynamicShareTask extends ShareAsyncTask<ShareModel, Void, DynamicShareModel> {

    public DynamicShareTask(IDynamicShareView shareView) {
        super(shareView);
    }

    @Override
    protected DynamicShareModel doInBackground(ShareModel... params) {
        ShareModel model = params[0];
        IDynamicShareView shareView = getShareView();
        // Stops early when the view has been collected, so no request is sent for a view that is
        // gone.
        if (shareView == null) {
            return null;
        }
        if (model == null) {
            shareView.onNoData();
            return null;
        }
        if (!NetWorkUtils.isAvailable(AppUtil.getApplication())) {
            shareView.onNoNet();
            return null;
        }
        Object request = buildRequest(model);
        AliApiProxy eApiProxy = new AliApiProxy();
        // The call is synchronous, which is allowed because it runs in doInBackground.
        NetResult result = eApiProxy.syncApiCall(request, DynamicShareResponse.class);
        if (result != null && result.getData() != null) {
            DynamicShareResponse response = (DynamicShareResponse) result.data;
            if (response == null) {
                shareView.onNoData();
                return null;
            }
            DynamicShareModel data = response.data;
            if (data == null) {
                shareView.onNoData();
                return null;
            }
            return data;
        }
        // A null result or missing data counts as no data, the same as an empty response.
        shareView.onNoData();
        return null;
    }

    private Object buildRequest(ShareModel shareModel) {
        DynamicShareRequest request = new DynamicShareRequest();
        if (shareModel != null) {
            buildNormalInfo(request, shareModel);
            buildPageContent(request.pageContent, shareModel);
            buildAliTokenInfo(request.extraInfo.aliTokenInfo, shareModel);
            buildExtraInfo(request.extraInfo, shareModel);
        }
        return request;
    }

    private void buildNormalInfo(DynamicShareRequest request, ShareModel shareModel) {
        request.originalUrl = shareModel.getShareUrl();
        // The short-url flag is the inverse of isForbidUrlShort, so forbidding short urls turns
        // off encrypt.
        request.encrypt = !shareModel.isForbidUrlShort();
        request.scene = shareModel.getFromWhere();
        request.shareType = handlerShareType(shareModel);
        request.useZhiToken = shareModel.isUseToken();
        request.useSystemShare = false;
        //页面地址
        request.templateUrl = shareModel.getTemplateUrl();
        request.shareContentTemplate = shareModel.getShareTemplate();
        //补充一个业务参数
        JSONObject bizParam = new JSONObject();
        bizParam.put("type", "share");
        bizParam.put("scene", shareModel.getFromWhere());
        bizParam.put("id", shareModel.getBusinessId());
        // For example, fromWhere "shop" and id "123" give
        // {"type":"share","scene":"shop","id":"123"}.
        request.bizParam = bizParam.toJSONString();
    }

    private void buildPageContent(DynamicPageContent pageContent, ShareModel shareModel) {
        pageContent.title = shareModel.getShareTitle();
        pageContent.content = shareModel.getShareContent();
        pageContent.businessId = shareModel.getBusinessId();
        // The single pic url goes first and the list follows, so one url can appear twice if it is
        // in both.
        ArrayList<String> picUrlList = new ArrayList<String>();
        if (!TextUtils.isEmpty(shareModel.getSharePicUrl())) {
            picUrlList.add(shareModel.getSharePicUrl());
        }
        if (!CollectionUtil.isEmpty(shareModel.getSharePicUrls())) {
            picUrlList.addAll(shareModel.getSharePicUrls());
        }
        pageContent.picUrls = picUrlList;
    }

    private void buildAliTokenInfo(DynamicShareExtraInfo.AliTokenInfo aliTokenInfo, ShareModel shareModel) {
        aliTokenInfo.rightBtnLink = shareModel.getShareUrl();
        String rightButtonName = shareModel.getRightButtonName();
        // Empty button names fall back to fixed labels for the right and left buttons.
        aliTokenInfo.rightBtnText = TextUtils.isEmpty(rightButtonName) ? "立即查看" : rightButtonName;
        String leftButtonName = shareModel.getLeftButtonName();
        aliTokenInfo.leftBtnText = TextUtils.isEmpty(leftButtonName) ? "取消" : leftButtonName;
        String fromWhere = shareModel.getFromWhere();
        String title = "来自好友的分享";
        // The title depends on fromWhere: offer detail and shop get their own titles, and anything
        // else uses the generic one.
        if ("offerdetail".equals(fromWhere)) {
            title = "好友分享的商品";
        } else if ("shop".equals(fromWhere)) {
            title = "好友分享的店铺";
        }
        aliTokenInfo.title = title;
        aliTokenInfo.bizType = "SHORT";
        aliTokenInfo.iconLink = shareModel.getSharePicUrl();
        aliTokenInfo.desc = shareModel.getShareTitle();
        aliTokenInfo.source = shareModel.getFromWhere();
        // offerId is set for the offer detail scene, or for any other scene whose extra info marks
        // the content type as "offer".
        if ("offerdetail".equals(shareModel.getFromWhere())) {
            aliTokenInfo.offerId = shareModel.getBusinessId();
        } else {
            ShareExtraInfo shareExtraInfo = shareModel.getShareExtraInfo();
            if (shareExtraInfo != null && "offer".equals(shareExtraInfo.getShareContentType())) {
                aliTokenInfo.offerId = shareModel.getBusinessId();
            }
        }
    }

    private void buildExtraInfo(DynamicShareExtraInfo extraInfo, ShareModel shareModel) {
        String offerTag = shareModel.getOfferTag();
        if (!TextUtils.isEmpty(offerTag)) {
            extraInfo.tags.add(offerTag);
        }
    }

    /**
     * Scenes that are listed map straight to a share type, and the two live scenes collapse to
     * "1688live". Other scenes take the content type from extra info, which may be null, or ""
     * when there is no extra info.
     */
    private String handlerShareType(ShareModel shareModel) {
        String fromWhere = shareModel.getFromWhere();
        if ("offerdetail".equals(fromWhere)) {
            return "offer";
        } else if ("shop".equals(fromWhere)) {
            return "shop";
        } else if ("1688live_living".equals(fromWhere) || "1688live_replay".equals(fromWhere)) {
            //重置为大类型的1688live
            return "1688live";
        }
        ShareExtraInfo shareExtraInfo = shareModel.getShareExtraInfo();
        if (shareExtraInfo != null) {
            return shareExtraInfo.getShareContentType();
        }
        return "";
    }

    @Override
    protected void onPostExecute(DynamicShareModel dynamicShareModel) {
        // Failures were already reported from doInBackground, so only a real result is delivered
        // here.
        if (dynamicShareModel != null) {
            IDynamicShareView shareView = getShareView();
            if (shareView == null) {
                return;
            }
            shareView.onShareDataReturn(dynamicShareModel);
        }
    }
}

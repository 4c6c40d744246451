/*
 * Opens the app's share screen for a short-video card. onEvent takes the nested "data" object, and
 * share copies the fields of its shareModel object into a ShareModel. That model is sent as an
 * extra to an activity started by action name within this app's own package. Image-text QR type,
 * share tokens and token copying are switched on for every share.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;

/**
 * 分享
 */
public class DXShortVideoShareEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_SHARE_EVENT = -188465098323576400L;
    private DinamicContext context;

    @Override
    protected void onEvent(View rootView, JSONObject originData, Object dinamicContext) {
        if (originData != null) {
            JSONObject data = originData.getJSONObject("data");
            if (data != null) {
                share(rootView, data);
            }
        }
    }

    private void share(View rootView, JSONObject data) {
        // A missing shareModel object throws here; the base class catches it and no screen opens.
        JSONObject shareModelObj = data.getJSONObject("shareModel");
        String shareUrl = shareModelObj.getString("shareUrl");
        String shareTemplate = shareModelObj.getString("shareTemplate");
        String shareContent = shareModelObj.getString("shareContent");
        String shareTitle = shareModelObj.getString("shareTitle");
        String sharePicUrl = shareModelObj.getString("coverImg");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(shareContent);
        shareModel.setShareTitle(shareTitle);
        shareModel.setSharePicUrl(sharePicUrl);
        shareModel.setTypeQr("imgtext");
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere("short_video");
        // An empty or missing template is not set, so ShareModel keeps whatever value it has by
        // default.
        if(!TextUtils.isEmpty(shareTemplate)){
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);

        // setPackage limits this implicit intent to activities of this app's own package.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        // Started from the root view's context, which is why onEvent needs the root view.
        rootView.getContext().startActivity(intent);
    }

}

/*
 * Wraps a ShareModel and the owning memberId in a WNShareModel. buildShareModel also caches the
 * model it builds in a static field. shareWnPageWithMemberId opens the share screen with an intent
 * limited to this app's package, and it only does so when the caller's memberId matches the
 * model's memberId.
 */
package com.alibaba.wireless.winport.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.winport.model.WNShareModel;

/**
 * 分享管理类
 */

public class WNShareHelper {
    private static final String SHARE_ACTION = "com.alibaba.android.share.ShareActivity";
    private static final String SHARE_KEY = "shareModel";
    /**
     * Holds the most recently built model for the whole process and is replaced on every
     * buildShareModel call; no synchronization guards it.
     */
    private static WNShareModel sWNShareModel;


    public static WNShareModel getWNShareModel() {
        return sWNShareModel;
    }

    public static void setWNShareModel(WNShareModel model) {
        sWNShareModel = model;
    }

    /**
     * 分享wn旺铺页面，只有在分享数据的memberId与传入memberId相同时
     */
    public static void shareWnPageWithMemberId(Context context, WNShareModel model, String memberId) {
        if (context == null) {
            return;
        }
        if (model == null) {
            return;
        }
        // Any exception, such as no activity matching the action, is swallowed, so a failed launch
        // ends silently.
        try {
            if (model.getShareModel() == null) {
                return;
            }
            // A null or empty memberId, or one that differs from the model's, skips the launch
            // without any notice.
            if (!TextUtils.isEmpty(memberId) && memberId.equals(model.getMemberId())) {
                Intent intent = new Intent(SHARE_ACTION);
                intent.putExtra(SHARE_KEY, model.getShareModel());
                // setPackage makes the intent resolve only inside this app's own package.
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null arguments leave the matching ShareModel fields unset, while token use, QR type and
     * source are always fixed; as a side effect the result becomes the cached model.
     */
    public static WNShareModel buildShareModel(String memberId, String title, String picUrl, String shareUrl) {
        WNShareModel wnShareModel = new WNShareModel();
        ShareModel shareModel = new ShareModel();
        shareModel.setUseToken(true);
        if (title != null) {
            shareModel.setShareTitle(title);
        }
        if (shareUrl != null) {
            shareModel.setShareUrl(shareUrl);
        }
        if (picUrl != null) {
            shareModel.setSharePicUrl(picUrl);
        }
        shareModel.setTypeQr("text");
        shareModel.setFromWhere("shop");
        wnShareModel.setShareModel(shareModel);
        wnShareModel.setMemberId(memberId);
        setWNShareModel(wnShareModel);
        return wnShareModel;
    }


    private WNShareHelper() {
    }
}

/*
 * Shared base for the QQ channels: each image, text or card hook first runs the base IShare hook,
 * then launches the QQ app. Card sharing is turned off, so share() never routes a QQ channel to
 * cardShare; subclasses supply the channel name and a scene id.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;

public abstract class IQQShare extends IShare {

    @Override
    protected void imageShare(Context context, String filePath, String shareContent, boolean useSysShare) {
        super.imageShare(context, filePath, shareContent, useSysShare);
        openQQ(context);
    }

    @Override
    protected void textShare(Context context, String text, boolean useSysShare) {
        super.textShare(context, text, useSysShare);
        openQQ(context);
    }

    @Override
    protected void cardShare(Context context, ShareModel shareModel, ChannelSetting setting, ShareCallBack callBack) {
        super.cardShare(context, shareModel, setting, callBack);
        openQQ(context);
    }

    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    protected void openQQ(Context context) {
        // Does nothing without a context; the launch intent comes from the package manager's
        // lookup of the QQ package name.
        if (context != null) {
            //sharing is complete, open QQ
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
        }
    }

    protected abstract int getSceneId();
}

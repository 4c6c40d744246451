package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.content.Intent;

/**
 * Weibo channel. Like the QQ channels it shares no content directly: the text is already on the
 * clipboard and the image already saved when these hooks run, so each hook opens Weibo.
 */
public class ShareSina extends IShare {
    public static final String CHANNEL_NAME = "sinamicroblog";

    @Override
    protected void imageShare(Context context, String filePath, String shareContent, boolean useSysShare) {
        super.imageShare(context, filePath, shareContent, useSysShare);
        openWeibo(context);
    }

    @Override
    protected void textShare(Context context, String text, boolean useSysShare) {
        super.textShare(context, text, useSysShare);
        openWeibo(context);
    }

    private void openWeibo(Context context) {
        if (context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.sina.weibo");
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }
}

/*
 * Copy-link channel: image and card modes are off, so a share normally lands in IShare's text
 * path. There the text is already copied, and this class copies it again through the application
 * context.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;

import com.alibaba.wireless.share.util.ClipboardUtil;

public class ShareClip extends IShare {

    public static final String CHANNEL_NAME = "copyurl";

    @Override
    protected void textShare(Context context, String text, boolean useSysShare) {
        super.textShare(context, text, useSysShare);
        ClipboardUtil.setClipboardText(context.getApplicationContext(), text);
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }

    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return false;
    }
}

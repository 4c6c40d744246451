/*
 * Save-to-album channel: its imageShare adds nothing to the base hook, so an image share ends once
 * IShare has saved the image file. Card sharing is off.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;

public class ShareSaveAlbum extends IShare {
    private static final String CHANNEL_SAVE = "savealbum";

    @Override
    protected void imageShare(Context context, String filePath, String shareContent, boolean useSysShare) {
        super.imageShare(context, filePath, shareContent, useSysShare);
    }

    @Override
    protected int shareImgTip(boolean userToken) {
        // Always 1, whether or not a token is in use.
        return 1;
    }

    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    @Override
    protected boolean supportTextShare() {
        return false;
    }

    @Override
    protected String channelName() {
        return CHANNEL_SAVE;
    }
}

// Stand-in for the video SDK's DWViewUtil (com.taobao.avplayer.utils): screen sizes for a player's
// frame; a length given for a 750-pixel-wide design is scaled to the screen's width.
package com.taobao.avplayer.utils;

import android.content.res.Resources;

public class DWViewUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getRealPxByWidth(float px) {
        return (int) (px * getScreenWidth() / 750f);
    }
}

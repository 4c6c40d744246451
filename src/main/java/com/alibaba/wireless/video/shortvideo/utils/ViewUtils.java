/*
 * Static holder for the screen width and height, which default to 0. VideoUtils.resizeVideo reads
 * them, so the setters must run before any video is sized.
 */
package com.alibaba.wireless.video.shortvideo.utils;

public class ViewUtils {
    private static int sScreenWidth, sScreenHeight;

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    /**
     * 获取 屏幕高度。
     */
    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static void setScreenWidth(int screenWidth) {
        sScreenWidth = screenWidth;
    }

    public static void setScreenHeight(int screenHeight) {
        sScreenHeight = screenHeight;
    }


}

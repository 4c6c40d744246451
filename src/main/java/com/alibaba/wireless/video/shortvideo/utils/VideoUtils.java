/*
 * Video helpers. isFullPage recognises the full-page video route by its URI path alone.
 * resizeVideo fills a size object's display size and top margin from the screen size held in
 * ViewUtils. The URL getters return fixed page addresses, one of them chosen by environment mode.
 */
package com.alibaba.wireless.video.shortvideo.utils;

import android.content.Context;
import android.net.Uri;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 视频 相关的辅助方法。
 *
 */
public class VideoUtils {
    private static final String VIDEO_FULLPAGE_URL = "https://market.online.example/app/tb-source-app/video-fullpage/pages/index?wh_weex=true&wx_navbar_hidden=true";
    private static final String GOODS_LIST_URL = "https://market.online.example/app/tb-source-app/items-list/pages/index?wh_weex=true";
    private static final String GOODS_LIST_URL_PRE = "https://market.pre.example/app/tb-source-app/items-list/pages/index?wh_weex=true";
    private static final String VIDEO_FULLPAGE_PATH = "/app/tb-source-app/video-fullpage/pages/index";

    public static boolean isFullPage(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Only an exact path match counts, so a trailing slash or different case returns false;
        // host and query are not checked.
        String path = uri.getPath();

        if (VIDEO_FULLPAGE_PATH.equals(path)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 修改视频的大小，适应手机屏幕
     * 横向视频支持最宽填充
     * 竖向视频按照比例调整
     */
    public static void resizeVideo(IVideoCommentSizeObject videoSizeObject) {
        int width = videoSizeObject.width, height = videoSizeObject.height;
        // Both values are static fields in ViewUtils that stay 0 until its setters run, and then
        // the computed sizes are 0 too.
        int screenHeight = ViewUtils.getScreenHeight();
        int screenWidth = ViewUtils.getScreenWidth();
        float ratio = (float) width / height;
        // In this labelled block the first matching aspect test sets the margin and its break
        // skips the rest. A ratio that matches none, such as 9:16 (0.5625), leaves showMarginTop
        // unchanged. For example, 1920x1080 on a 1624-high screen gives ratio 1.78 and a margin of
        // 298*1624/1624 = 298.
        resize:
        {
            if (Math.abs(ratio - 16f / 9) < 0.1 || width > height) {
                videoSizeObject.showMarginTop = 298 * screenHeight / 1624;
                break resize;
            }

            if (Math.abs(ratio - 1) < 0.1) {
                videoSizeObject.showMarginTop = 298 * screenHeight / 1624;
                break resize;
            }

            if (Math.abs(ratio - 0.75f) < 0.1) {
                videoSizeObject.showMarginTop = 88 * screenHeight / 1624;
                break resize;

            }
        }

        //        实际显示到手机上的大小
        if (Math.abs(ratio - 9f / 16f) < 0.1f) {
            videoSizeObject.showWidth = screenWidth;
            videoSizeObject.showHeight = screenHeight;
        } else {
            videoSizeObject.showWidth = screenWidth;
            videoSizeObject.showHeight = height * screenWidth / width;
        }


    }

    public static String getVideoGoodsListUrl(final Context context) {
        if (EnvModeEnum.ONLINE.getEnvMode() == 0) {
            return GOODS_LIST_URL;
        } else {
            return GOODS_LIST_URL_PRE;
        }
    }

    public static String getVideoFullpageUrl() {
        return VIDEO_FULLPAGE_URL;
    }
}

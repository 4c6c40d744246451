package com.alibaba.wireless.video.util;

/**
 * Turns a DinamicX cover scale type (0 fit center, 1 fit XY, 2 center crop) into the player's
 * aspect ratio (0 fit the parent, 3 match the parent, 1 fill the parent).
 */
public class ScaleTypeUtil {

    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_MATCH_PARENT = 3;

    public static int getActualScaleType(int dxScaleType) {
        switch (dxScaleType) {
            case 1:
                return AR_MATCH_PARENT;
            case 2:
                return AR_ASPECT_FILL_PARENT;
            default:
                return AR_ASPECT_FIT_PARENT;
        }
    }
}

/*
 * Maps a requested dimension onto one of a configured list of sizes and clamps widths to the
 * screen. Each taobaoCDN method reads a different list from the ImageConfigDetail, runs
 * binarySearch on it and returns the element at the found index. The screen width is cached in a
 * static field, set by setScreenWidth or read lazily from the display metrics.
 */
package com.alibaba.wireless.image.quality;

import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class ImageSizeMatcher {
    private static int WIDTH_PIXELS;
    public static int DIVIDE_NUM = 1440;
    public static int MULTIPLY_NUM = 2;

    public static int taobaoCDNPatten(ImageConfig.ImageConfigDetail configDetail, int requestWidth, boolean fixError) {
        List<Integer> match = configDetail.getSize();
        int index = binarySearch(match, requestWidth, fixError);
        return match.get(index);
    }

    public static int taobaoCDN10000Width(ImageConfig.ImageConfigDetail configDetail, int requestWidth, boolean fixError) {
        List<Integer> match = configDetail.getSize10000Width();
        int index = binarySearch(match, requestWidth, fixError);
        return match.get(index);
    }

    public static int taobaoCDN10000Height(ImageConfig.ImageConfigDetail configDetail, int requestWidth, boolean fixError) {
        List<Integer> match = configDetail.getSize10000Height();
        int index = binarySearch(match, requestWidth, fixError);
        return match.get(index);
    }

    /**
     * Expects an ascending list. Without an exact hit, high ends at the last element below des.
     * For example, [100, 200, 300] with des 250 gives index 2 (300) when fixError is set and index
     * 1 (200) otherwise. A des above every element stays at the last index, while a des below
     * every element, or an empty list, returns 0.
     */
    static int binarySearch(List<Integer> srcArray, int des, boolean fixError) {
        int low = 0;
        int high = srcArray.size() - 1;
        while (low <= high) {
            int middle = (low + high) / 2;
            if (des == srcArray.get(middle)) {
                return middle;
            } else if (des < srcArray.get(middle)) {
                high = middle - 1;
            } else {
                low = middle + 1;
            }
        }

        if (high < 0) {
            return 0;
        }
        if (fixError) {
            if (des > srcArray.get(high)) {
                if (high + 1 <= srcArray.size() - 1) {
                    return high + 1;
                }
            }
        } else {
            if (des < srcArray.get(high)) {
                if (high - 1 >= 0) {
                    return high - 1;
                }
            }
        }
        return high;
    }

    public static void setScreenWidth(int screenWidth) {
        WIDTH_PIXELS = screenWidth;
    }

    public static int getScreenWidth() {
        // Zero means unset, so setting 0 makes the next call read the display metrics again.
        if (WIDTH_PIXELS == 0) {
            WIDTH_PIXELS = AppUtil.getApplication().getResources().getDisplayMetrics().widthPixels;
        }
        return WIDTH_PIXELS;
    }

    /**
     * 协商：如果传入的值大于屏幕宽度，那么就返回屏幕宽度。
     *
     * @param oriWidth 传入的值
     */
    public static int getScaleWidth(int oriWidth) {
        // For example, with a 1080 screen, 1440 returns 1080 and 720 returns 720.
        if (oriWidth > getScreenWidth()) {
            return getScreenWidth();
        } else {
            return oriWidth;
        }
    }
}

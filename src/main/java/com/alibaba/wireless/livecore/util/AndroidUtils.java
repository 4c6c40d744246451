package com.alibaba.wireless.livecore.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes of the live pages, and which edition of the app shows them: the reseller edition
 * shows resale prices and hands some actions to the reseller app. This app is the buyer edition.
 */
public class AndroidUtils {

    public static boolean isCyb() {
        return false;
    }

    /** The reseller app has no package this edition knows, so it is never found. */
    public static boolean installedCyb(Context context) {
        return false;
    }

    public static int dipToPixel(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The height of the half-screen player: 16:9 across the screen's width. */
    public static int getVideoHalfHeight() {
        return Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16;
    }
}

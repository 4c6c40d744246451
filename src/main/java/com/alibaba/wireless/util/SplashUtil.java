/*
 * Reports whether a file named SPLASH_IMAGE exists in the application's private files directory.
 */
package com.alibaba.wireless.util;

import java.io.File;

public class SplashUtil {
    public static final String SPLASH_IMAGE = "SPLASH_IMAGE";

    public static boolean hasSplashAd() {
        File splashPath = new File(AppUtil.getApplication().getFilesDir(), SPLASH_IMAGE);
        return splashPath.exists();
    }
}

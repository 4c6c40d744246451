package com.alibaba.wireless.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells the foldable devices whose screens get adapted.
 */
public class AliDeviceUtils {

    /** Huawei Mate X (models TAH-AN00, TAH-AN00m, TAH-N29m and later TAH/TET models). */
    public static boolean isMateX(Context context) {
        String model = Build.MODEL;
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && model != null
                && (model.startsWith("TAH-") || model.startsWith("TET-"));
    }

    /** Samsung Galaxy Fold (models SM-F900 and SM-F907). */
    public static boolean isGalaxyFold(Context context) {
        String model = Build.MODEL;
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && model != null
                && (model.startsWith("SM-F900") || model.startsWith("SM-F907"));
    }
}

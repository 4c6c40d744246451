package com.alibaba.wireless.autosize;

import android.app.Application;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The design width screens are laid out for (375dp), and the display's own metrics as they were
 * before any adaptation, kept so a configuration change can start again from them.
 */
public class AliAutoSizeConfig {

    private static final AliAutoSizeConfig INSTANCE = new AliAutoSizeConfig();

    private static final int DESIGN_WIDTH_IN_DP = 375;

    private float mInitDensity;
    private int mInitDensityDpi;
    private float mInitScaledDensity;

    public static AliAutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        mInitDensity = metrics.density;
        mInitDensityDpi = metrics.densityDpi;
        mInitScaledDensity = metrics.scaledDensity;
    }

    /** Puts the display back to its own metrics, so the next adaptation starts from them. */
    public void reset(Application application, Configuration newConfig) {
        if (mInitDensity <= 0) {
            return;
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        metrics.density = mInitDensity;
        metrics.densityDpi = mInitDensityDpi;
        metrics.scaledDensity = newConfig != null && newConfig.fontScale > 0 ? mInitDensity * newConfig.fontScale : mInitScaledDensity;
    }

    public int getDesignWidthInDp() {
        return DESIGN_WIDTH_IN_DP;
    }
}

/*
 * Asks a vivo feature class, found by reflection through the application's class loader, whether
 * the feature with the given flag is supported, and treats that answer as having a notch.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;

import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Method;

public class VIVODetector extends INotchDetector {

    private static final int VIVO_NOTCH = 0x00000020;



    @Override
    protected boolean hasNotchInternal(Context mContext) {
        boolean hasNotch = false;
        try {
            ClassLoader cl =  AppUtil.getApplication().getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The flag is passed as the int argument of the static isFeatureSupport. Any
            // reflection or invocation failure is swallowed and reported as no notch.
            hasNotch = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Exception e) {

        }
        return hasNotch;
    }
}

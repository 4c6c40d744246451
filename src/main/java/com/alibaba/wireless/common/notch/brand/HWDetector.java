/*
 * Asks a Huawei system utility class, loaded by reflection through the application's class loader,
 * whether the screen has a notch; the context argument is not used.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;

import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Method;

public class HWDetector extends INotchDetector {

    @Override
    protected boolean hasNotchInternal(Context mContext) {
        boolean hasNotch = false;
        try {
            ClassLoader cl =  AppUtil.getApplication().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the receiver argument is ignored.
            // Any failure, such as the class or method not existing, is printed and leaves the
            // result false.
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNotch;
    }
}

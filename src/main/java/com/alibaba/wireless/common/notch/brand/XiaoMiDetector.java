/*
 * Reads the MIUI notch system property and treats only the value 1 as a notch.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;

import com.alibaba.analytics.utils.SystemProperties;
import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.core.util.Log;

public class XiaoMiDetector extends INotchDetector {

    @Override
    protected boolean hasNotchInternal(Context mContext) {
        return hasNotchBeforeApi28();
    }


    private boolean hasNotchBeforeApi28() {
        boolean ret = false;
        try {
            // A missing property falls back to "0", meaning no notch. A non-numeric value makes
            // valueOf throw, which is logged and also gives false.
            ret = Integer.valueOf(SystemProperties.get("ro.miui.notch", "0")) == 1;
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtMIUI Exception");
        }
        return ret;
    }
}

/*
 * Reports a notch when the application's package manager lists the OPPO screen feature named
 * below; the context argument is not used.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.util.AppUtil;

public class OPPODetector extends INotchDetector {
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    protected boolean hasNotchInternal(Context mContext) {
        return AppUtil.getApplication().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }
}

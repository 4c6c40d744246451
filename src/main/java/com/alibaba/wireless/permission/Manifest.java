package com.alibaba.wireless.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission checks for the versions before runtime permissions, where a permission is granted
 * when the manifest asks for it.
 */
public final class Manifest {

    public static final class Permission {

        public static boolean isPermissionGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}

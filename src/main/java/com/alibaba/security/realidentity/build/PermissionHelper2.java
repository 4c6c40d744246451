/*
 * Checks and requests Android runtime permissions. Checks use the application context taken in the
 * constructor. Requests go through the activity passed in, which receives the outcome with the
 * request code.
 */
package com.alibaba.security.realidentity.build;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Android M 系统以上动态权限获取工具类
 *
 */


public class PermissionHelper2 {

    public Context context;

    public PermissionHelper2(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 判断是否已有全部权限
     */
    public boolean hasPermissions(String... permissions) {
        // Stops at the first permission that is not granted. With no arguments the loop is skipped
        // and the result is true.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限
     */
    public void requestPermissions(final Activity activity,
                                   String[] permissions, int requestCode) {
        // The result comes back asynchronously to the activity's onRequestPermissionsResult, not
        // to this helper.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 判断是否已有某权限
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}

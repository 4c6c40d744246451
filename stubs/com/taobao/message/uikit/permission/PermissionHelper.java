// Stand-in for the message UI kit's permission texts (com.taobao.message.uikit.permission.PermissionHelper):
// the rationale shown for a permission request is the caller's own text; a denial is logged.
package com.taobao.message.uikit.permission;

import android.app.Activity;

import com.taobao.message.kit.util.MessageLog;

import java.util.Arrays;

public class PermissionHelper {

    public static String getRelationStr(Activity activity, String[] permissions, String defaultStr) {
        return defaultStr;
    }

    public static void onPermissionDenied(Activity activity, String[] permissions) {
        MessageLog.e("PermissionHelper", "permission denied: " + Arrays.toString(permissions));
    }
}

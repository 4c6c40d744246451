// Stand-in for the legacy IM SDK's navigation helper (com.alibaba.mobileim.utility.Nav): starts
// the activity that resolves the intent for a result, from a fragment or an activity; nothing
// starts when none resolves it.
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

public class Nav {

    public static boolean startActivityWithUri(Fragment fragment, PackageManager pm, Intent intent, int requestCode) {
        if (pm.resolveActivity(intent, 0) == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    public static boolean startActivityWithUri(Activity activity, PackageManager pm, Intent intent, int requestCode) {
        if (pm.resolveActivity(intent, 0) == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}

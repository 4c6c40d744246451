// Stand-in for the IM SDK's permission helper (com.alibaba.wxlib.util.RequestPermissionUtil): the
// callback succeeds when the storage read permission is granted; else the permission is asked for
// and the callback gets an error.
package com.alibaba.wxlib.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import androidx.core.content.ContextCompat;

public class RequestPermissionUtil {

    public static void requestReadSdCardPermission(Fragment fragment, IWxCallback callback) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess();
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            callback.onError(-1, "permission denied");
        }
    }
}

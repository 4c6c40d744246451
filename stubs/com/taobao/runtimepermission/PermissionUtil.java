/*
 * Stand-in for the runtime permission SDK (com.taobao.runtimepermission.PermissionUtil): a task runs
 * its "granted" work when every permission it names is already granted to the app, otherwise its
 * "denied" work. No permission dialog is shown, so the rationale is only kept.
 */
package com.taobao.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionRequestTask(context, permissions);
    }

    public static class PermissionRequestTask {
        private final Context context;
        private final String[] permissions;
        private String rationale;
        private Runnable granted;
        private Runnable denied;

        PermissionRequestTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionRequestTask setRationalStr(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable task) {
            granted = task;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable task) {
            denied = task;
            return this;
        }

        public void execute() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (denied != null) {
                        denied.run();
                    }
                    return;
                }
            }
            if (granted != null) {
                granted.run();
            }
        }
    }
}

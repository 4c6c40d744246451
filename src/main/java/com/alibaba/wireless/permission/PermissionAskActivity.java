package com.alibaba.wireless.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Hosts a permission request started by {@link PermissionHelper.PermissionRequestTask#execute()}
 * from a context that is no dialog-mode activity: shows the explaining dialog and asks the system
 * for the permissions, or for overlay access opens the settings screen, hands the result on to
 * {@link PermissionHelper} and closes.
 */
public class PermissionAskActivity extends Activity {

    private static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length == 1
                && SYSTEM_ALERT_WINDOW.equals(permissions[0])) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, PermissionHelper.OVERLAY_PERMISSION_REQ_CODE);
            return;
        }
        PermissionDlg.requestCustomPermission(this, permissions, getIntent().getStringExtra("explain"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionHelper.OVERLAY_PERMISSION_REQ_CODE) {
            PermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }
}

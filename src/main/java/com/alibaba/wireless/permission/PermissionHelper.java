/*
 * Runs runtime permission requests as chained tasks: buildPermissionTask creates a
 * PermissionRequestTask, its setters set text, layout, colour and callbacks, and execute either
 * runs a callback at once or starts a prompt. One task at a time waits for a result, held in a
 * static field that execute sets and that onRequestPermissionsResult or onActivityResult read and
 * clear before reporting back to the task. The overlay permission is handled apart from ordinary
 * permissions, through Settings.canDrawOverlays instead of per-permission checks. A static flag
 * stops new ordinary requests while the settings-screen dialog is up.
 */
package com.alibaba.wireless.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;

public final class PermissionHelper {

    public static final int PERMISSION_REQUEST = 0;
    public static final int PERMISSION_RESULT = 123;
    /**
     * Request code used when the settings dialog opens the app details screen; onActivityResult
     * does not look at it.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 123;

    /**
     * The one task waiting for a result: each execute that starts a prompt overwrites it, and the
     * two result handlers clear it.
     */
    private static PermissionRequestTask sCurrentPermissionRequestTask;

    /**
     * Checks the inputs and binds them to a new task; nothing is requested until execute runs. An
     * empty array is rejected with NullPointerException just like null.
     */
    public static synchronized PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        if (permissions == null || permissions.length == 0) {
            throw new NullPointerException("permissions can not be null");
        }

        PermissionRequestTask requestTask = new PermissionRequestTask();
        requestTask.context = context;
        requestTask.permissions = permissions;
        return requestTask;
    }

    /**
     * A one-element array holding only the overlay permission is the exact case execute routes
     * through Settings.canDrawOverlays.
     */
    public static synchronized PermissionRequestTask buildSystemAlertPermissionTask(Activity activity) {
        return buildPermissionTask(activity, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"});
    }

    /**
     * These package-level accessors return the pending task's display settings, or -1, an empty
     * string or false when none is pending, so a read after a result has been delivered sees the
     * default.
     */
    static int getCustomView(){
        if(sCurrentPermissionRequestTask != null){
            return sCurrentPermissionRequestTask.customView;
        }
        return -1;
    }

    static int getButtonColor() {
        if(sCurrentPermissionRequestTask != null) {
            return sCurrentPermissionRequestTask.buttonColor;
        }
        return -1;
    }

    static String getDesc(){
        if(sCurrentPermissionRequestTask != null) {
            return sCurrentPermissionRequestTask.desc;
        }
        return "";
    }

    static String getDesc2(){
        if(sCurrentPermissionRequestTask != null) {
            return sCurrentPermissionRequestTask.desc2;
        }
        return "";
    }

    static boolean getCancellable() {
        if (sCurrentPermissionRequestTask != null) {
            return sCurrentPermissionRequestTask.cancellable;
        }
        return false;
    }

    /**
     * requestCode and permissions are ignored; the outcome is all-or-nothing over grantResults.
     * With no pending task the call does nothing.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {

        if (sCurrentPermissionRequestTask != null) {
            PermissionRequestTask task = sCurrentPermissionRequestTask;
            // Cleared before the callback so that a second result delivery is ignored and a task
            // started by the callback stays pending.
            sCurrentPermissionRequestTask = null;
            task.onPermissionGranted(verifyPermissions(grantResults));
        }
    }

    /**
     * Settings.canDrawOverlays needs API 23, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores all three arguments and asks the system whether overlays are allowed now, so the
        // answer reflects the toggle as the user left it.
        sCurrentPermissionRequestTask.onPermissionGranted(Settings.canDrawOverlays(sCurrentPermissionRequestTask.getContext()));
        sCurrentPermissionRequestTask = null;
    }

    /**
     * For example {GRANTED, DENIED} returns false at the second entry, while {GRANTED} returns
     * true.
     */
    static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any one permission needs a rationale; an empty array returns false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions){
        for (String permission : permissions) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                return  true;
            }
        }
        return false;
    }

    /**
     * On API 23 and up every listed permission must be granted; an empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Android 6.0以下不需要动态请求权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            boolean result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set when the settings dialog is shown and cleared by either of its buttons or by cancelling
     * it. While it is
     * true, execute returns silently without requesting anything and without running either
     * callback.
     */
    private static boolean isPermissionDenied = false;

    /**
     * Shows a dialog that sends the user to this app's details settings page. The negative button
     * finishes the passed activity, and all three ways out of the dialog reset isPermissionDenied.
     */
    public static void requestPermissionViaSettingScreen(final Activity activity, String permissionDescription, boolean canCancel){
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.permission_dialog);
        builder.setCancelable(canCancel);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPermissionDenied = false;
            }
        });
        // Uses a fixed layout, not any task's customView.
        View dialogContent = View.inflate(activity, R.layout.permission_dialog2, null);
        builder.setView(dialogContent);
        ((TextView) dialogContent.findViewById(R.id.per_desc)).setText(permissionDescription);

        TextView negtiveButton = (TextView) dialogContent.findViewById(R.id.negtive_btn);
        negtiveButton.setVisibility(View.VISIBLE);
        negtiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                isPermissionDenied = false;
            }
        });
        final AlertDialog dialog = builder.create();
        // The listener is attached after create so it can dismiss the very dialog it belongs to.
        dialogContent.findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                dialog.dismiss();
                isPermissionDenied = false;
            }
        });
        // Skips showing on a finishing activity; the flag below is set either way.
        if(activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        isPermissionDenied = true;
    }

    /**
     * Holds one request's settings and callbacks; setters return this for chaining, and destroy
     * drops the references once a result is reported.
     */
    public static class PermissionRequestTask {
        private Context context;
        private String explain;
        private String desc;
        private String desc2;
        private Runnable permissionGrantedRunnable;
        private Runnable permissionDeniedRunnable;
        private String[] permissions;
        @LayoutRes
        private int customView = R.layout.permission_dialog;
        private Activity activity;
        private boolean cancellable;
        @ColorInt
        private int buttonColor = -1;
        private Dialog dialog;

        public Context getContext() {
            return context;
        }

        public PermissionRequestTask setRationalStr(String explain) {
            this.explain = explain;
            return this;
        }

        public PermissionRequestTask setDescStr(String desc){
            this.desc = desc;
            return this;
        }

        public PermissionRequestTask setDescStr2(String desc2){
            this.desc2 = desc2;
            return this;
        }

        /**
         * Giving an activity makes execute show PermissionDlg on it through Handler_ instead of
         * starting PermissionAskActivity.
         */
        public PermissionRequestTask setDialogMode(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PermissionRequestTask setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }


        public PermissionRequestTask setButtonColor(@ColorInt int buttonColor){
            this.buttonColor = buttonColor;
            return this;
        }

        /**
         * 完成权限申请后执行
         * 当Android版本 >= 6.0时
         * (1) 申请的权限全部通过时执行
         * (2) 无需申请权限时执行
         *
         * @param permissionGrantedRunnable 线程
         */
        public PermissionRequestTask setTaskOnPermissionGranted(Runnable permissionGrantedRunnable) {
            if(permissionGrantedRunnable == null){
                throw new NullPointerException("permissionGrantedRunnable is null");
            }
            this.permissionGrantedRunnable = permissionGrantedRunnable;
            return this;
        }

        /**
         * 权限被拒绝时执行
         *
         * @param permissionDeniedRunnable 线程
         */
        public PermissionRequestTask setTaskOnPermissionDenied(Runnable permissionDeniedRunnable) {
            // Unlike the granted callback, null is accepted here; onPermissionGranted then skips
            // it.
            this.permissionDeniedRunnable = permissionDeniedRunnable;
            return this;
        }

        /**
         * Chooses a path by API level: on 23 and up the overlay and ordinary permissions are
         * handled separately and may prompt; on 18 to 22 Manifest.Permission.isPermissionGranted
         * picks which callback runs, with no prompt; below 18 the granted callback runs at once.
         */
        public void execute(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the exact one-element overlay array takes this branch; the overlay
                // permission mixed with others goes through the ordinary checks.
                if(permissions.length == 1 && permissions[0].equals("android.permission.SYSTEM_ALERT_WINDOW")){
                    if(!Settings.canDrawOverlays(context)){
                        //若未授权则请求权限
                        if(activity != null) {
                            // Registered before posting so that a result arriving later finds this
                            // task; the dialog is stored so onPermissionGranted and destroy can
                            // dismiss it.
                            sCurrentPermissionRequestTask = this;
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog = PermissionDlg.requestCustomPermission(activity, permissions, "");
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context,PermissionAskActivity.class);
                            // Only the permission list is passed here, with no explanation or
                            // layout extras.
                            intent.putExtra("permissions",permissions);
                            if(!(context instanceof Activity)){
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // Registered before the activity starts so that onActivityResult can
                            // find this task. A non-Activity context starts it in a new task.
                            sCurrentPermissionRequestTask = this;
                            context.startActivity(intent);
                        }
                    } else {
                        permissionGrantedRunnable.run();
                    }

                } else {
                    // Keeps only permissions not yet granted: {CAMERA, RECORD_AUDIO} with CAMERA
                    // granted gives {RECORD_AUDIO}; if none remain the granted callback runs
                    // without a prompt.
                    ArrayList<String> needPermissions = new ArrayList<String>();
                    for (String permission : permissions) {
                        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            needPermissions.add(permission);
                        }
                    }
                    if (needPermissions.size() == 0) {
                        permissionGrantedRunnable.run();
                    } else {
                        if (isPermissionDenied) {
                            return;
                        }
                        sCurrentPermissionRequestTask = this;

                        String[] permissionsToRequest = needPermissions.toArray(new String[needPermissions.size()]);

                        // The explanation is built from the missing permissions only and falls
                        // back to the task's own explain text.
                        final String explainlast = new PermissionTransfer().transfer(context,permissionsToRequest,explain);
                        if(activity != null){
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is handed the full permissions array, whereas the
                                    // activity path below gets only the missing ones.
                                    dialog = PermissionDlg.requestCustomPermission(activity, permissions, explainlast);
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context,PermissionAskActivity.class);
                            if(!(context instanceof Activity)){
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // The activity receives the missing permissions, the resolved
                            // explanation and customView as extras.
                            intent.putExtra("permissions",permissionsToRequest);
                            intent.putExtra("explain",explainlast);
                            intent.putExtra("layout",customView);
                            context.startActivity(intent);
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // 6.0以上才可能需要runtime权限
                if (Manifest.Permission.isPermissionGranted(context, permissions)) {
                    permissionGrantedRunnable.run();
                } else {
                    permissionDeniedRunnable.run();
                }
            } else {
                // 6.0以下直接执行任务
                permissionGrantedRunnable.run();
            }

        }

        /**
         * Dismissal is posted to Handler_, the matching callback runs on the calling thread, and
         * destroy then clears references. The posted dismiss still finds the dialog because
         * destroy leaves that field set.
         */
        void onPermissionGranted(boolean status) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            if (status) {
                if (permissionGrantedRunnable != null) {
                    permissionGrantedRunnable.run();
                }
            } else {
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
            }
            destroy();
        }
        /**
         * Clears the context, activity and both callbacks, so a repeated onPermissionGranted runs
         * no callback.
         */
        private void destroy(){
            if(activity != null && !activity.isFinishing()){
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if(activity != null){
                activity = null;
            }
            activity = null;
            context = null;
            permissionGrantedRunnable = null;
            permissionDeniedRunnable = null;
        }
    }
}

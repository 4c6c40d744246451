/*
 * Opens a settings screen where the user can turn on notifications. It tries candidate intents in
 * a fixed order and stops at the first one that resolves and starts. The order is a vendor
 * notification screen (only when the ROM version property contains "3.0"), then a vendor
 * app-security screen, this app's details page and the system app list. Each candidate goes
 * through startNotifyPermissionActivity, which checks it with intentValid first. appVersionChanged
 * separately stores the installed versionCode in shared preferences and returns true once after
 * each change.
 */
package com.taobao.message.uikit.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.lang.reflect.Method;
import java.util.List;

public class NotificationPermissionUtil {
    private static final String TAG = "NotificationPermissionUtil";
    /**
     * Preference key that stores the last seen versionCode.
     */
    private static final String SP_APPVERSIONCODE = "appVersionCode";

    // 打开通知权限弹框按照优先级打开
    public static void startNotifyPermission(Context context) {
        // Any Throwable is logged and ends the search. If every candidate fails, nothing is shown.
        try {
            // oppo color 3.0
            if (isOppoColos30() && startNotifyPermissionActivity(context, getOppoNotifyDetalIntent(context))) {
                return;
            }

            //打开魅族的通知设置
            if (startNotifyPermissionActivity(context, getMeizuAppSecIntent(context))) {
                return;
            }

            //打开自己App的详情页
            if (startNotifyPermissionActivity(context, getAndroidAppDetailSettingIntent(context))) {
                return;
            }

            //打开系统的应用设置
            if (startNotifyPermissionActivity(context, getAndroidAppSettingsIntent())) {
                return;
            }
        } catch (Throwable throwable) {
            MessageLog.e(TAG, "startNotifyPermission", throwable);
        }
    }

    /**
     * 打开OPPO的通知设置，ColorOS 3.0
     */
    private static Intent getOppoNotifyDetalIntent(Context context) {
        // A null context gives a null intent, which intentValid rejects, so this candidate is
        // skipped.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.notificationmanager",
                "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
        intent.putExtra("pkg_name", context.getPackageName());
        intent.putExtra("app_name", "手机淘宝");
        intent.putExtra("class_name", NotificationPermissionUtil.class.getName());
        intent.putExtra("visa", "YOUR_VISA_KEY");
        // NEW_TASK lets the intent start from a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 打开OPPO的通知设置，ColorOS 2.X
     */
    private static Intent getOppoNotifyDetailIntentColorOS2(Context context) {
        // Same shape as the intent above, but for a different component and without the visa
        // extra.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.oppo.notification.center",
                "com.oppo.notification.center.AppDetailActivity"));
        intent.putExtra("pkg_name", context.getPackageName());
        intent.putExtra("app_name", "手机淘宝");
        intent.putExtra("class_name", NotificationPermissionUtil.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 打开魅族的通知设置
     */
    private static Intent getMeizuAppSecIntent(Context context) {
        // Action-based intent with the default category, so a MATCH_DEFAULT_ONLY query can resolve
        // it. Unlike the builders above, a null context throws here.
        Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.putExtra("packageName", context.getPackageName());
        localIntent.putExtra("visa", "YOUR_VISA_KEY");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    public static Intent getAndroidAppDetailSettingIntent(Context context) {
        // Targets this app's system details page, identified by a package: URI.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    public static Intent getAndroidAppSettingsIntent() {
        // The system list of installed apps, not tied to this package.
        Intent localIntent = new Intent("android.settings.APPLICATION_SETTINGS");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }

    public static boolean intentValid(Context context, Intent intent) {
        boolean result = false;
        if (context != null && intent != null) {
            try {
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // True only when at least one activity matches. Null arguments or a failing query
                // give false.
                if (list.size() > 0) {
                    result = true;
                }
            } catch (Throwable throwable) {
                MessageLog.e(TAG, throwable, "intentValid");
            }
        }

        return result;
    }

    public static boolean startNotifyPermissionActivity(Context context, Intent intent) {
        // Unresolvable intents return false without calling startActivity, so the caller moves to
        // the next candidate.
        if (!intentValid(context, intent)) {
            MessageLog.i(TAG, "startNotifyPermissionActivity intentValid");
            return false;
        }

        boolean succ = true;
        try {
            context.startActivity(intent);
            MessageLog.i(TAG, "startNotifyPermissionActivity intent" + intent.toString());
        } catch (Throwable throwable) {
            MessageLog.e(TAG, throwable, "startNotifyPermissionActivity");
            succ = false;
        }
        return succ;
    }

    public static boolean appVersionChanged(Context context) {
        boolean changed = false;
        try {
            // -1 is the default when nothing was saved, so the first call on a fresh install
            // returns true.
            int savedVersionCode = SharedPreferencesUtil.getIntSharedPreference(SP_APPVERSIONCODE, -1);
            int currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // On a mismatch the current code is saved, so later calls return false until the next
            // version change. If saving fails, the next call returns true again.
            if (savedVersionCode != currentVersionCode) {
                changed = true;
                saveAppVersionCode(context);
            }
        } catch (Throwable throwable) {
            // If the version cannot be read, the result is false.
            MessageLog.e(TAG, "appVersionChanged", throwable);
        }

        return changed;
    }

    private static void saveAppVersionCode(Context context) {
        try {
            // Reads the versionCode from the package manager again rather than taking it from the
            // caller.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            SharedPreferencesUtil.addIntSharedPreference(SP_APPVERSIONCODE, versionCode);
            MessageLog.i(TAG, "saveAppVersionCode:" + versionCode);
        } catch (Throwable throwable) {
            MessageLog.e(TAG, "saveAppVersionCode", throwable);
        }
    }

    // ------------------通过系统属性读取OPPO的ColorOS版本
    private static String getOppoColosVersion() {
        String colosVersion = null;
        try {
            // Reads the ROM version property through SystemProperties.get(String) by reflection.
            // get is static, so the receiver passed to invoke is ignored.
            Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
            Method mthGet = clsSystemProperties.getDeclaredMethod("get", new Class[]{String.class});
            colosVersion = (String) mthGet.invoke(clsSystemProperties, new Object[]{
                    "ro.build.version.opporom"});
            MessageLog.d(TAG, "get colosVersion version is:" + colosVersion);
            // An empty value and any reflection failure both give null.
            if (!TextUtils.isEmpty(colosVersion)) {
                return colosVersion;
            }
        } catch (Exception e) {
            MessageLog.e(TAG, " getEmuiVersion wrong", e);
        }
        return null;
    }

    private static boolean isOppoColos30() {
        String version = getOppoColosVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // A substring test, so any version text containing "3.0", such as "V3.0.0", matches.
        if (version.contains("3.0")) {
            return true;
        }
        return false;
    }

}

/*
 * Helpers around new-message notifications. They read the in-app tip flag from the IWW service,
 * ask whether the system allows this app's notifications, and open either the IWW settings page or
 * the app's system details screen. Each method is an independent static call, and they share no
 * state.
 */
package com.alibaba.wireless.event.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;

public class NotificationsUtils {
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String PREFS_KEY_NEW_MSG = "new_msg_tip";
    private static final String PREFS_NAME = "wx_data_config";

    /**
     * Returns false when no IWW service is available, so an absent service reads as tips being
     * off.
     */
    public static boolean isEnableInApp() {
        IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
        if(iww == null){
            return false;
        }
        return iww.getIfTipWhenNewMsg();
    }

    /**
     * 判断是否开启通知
     *
     * @return true 已开启  false 未开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // The context argument is not used; the check always runs against
        // AppUtil.getApplication().
        return NotificationManagerCompat.from(AppUtil.getApplication()).areNotificationsEnabled();
    }

    /**
     * 跳转到旺旺设置页
     *
     * @param context context
     */
    public static void startWWSetting(Context context) {
        IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
        if(iww != null){
            // Does nothing if the IWW service is absent; the null and 3 are passed to startWWPage
            // as they are.
            iww.startWWPage(context, null, 3);
        }
    }

    /**
     * 跳转到本应用的系统设置页
     *
     * @param context context
     */
    public static void startAppSetting(Context context) {
        // Builds a URI of the form package:<package name>, which
        // ACTION_APPLICATION_DETAILS_SETTINGS uses to open this app's details screen in system
        // Settings.
        Uri packageURI = Uri.parse("package:" + AppUtil.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        context.startActivity(intent);
    }




}

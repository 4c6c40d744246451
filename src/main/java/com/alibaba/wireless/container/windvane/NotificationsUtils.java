/*
 * Helpers for notification settings. They read whether the in-app new-message tip is on through
 * the IWW service, check whether the system allows this app to post notifications, and open either
 * the IWW settings page or the system app-details screen. When the IWW service is missing, the
 * read returns false and the page opener does nothing.
 */
package com.alibaba.wireless.container.windvane;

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
    private static final String PREFS_NAME = "wx_data_config";
    private static final String PREFS_KEY_NEW_MSG = "new_msg_tip";

    public static boolean isEnableInApp() {
        IWW iWW = ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iWW == null) return false;
        return iWW.getIfTipWhenNewMsg();
    }

    public static boolean isNotificationEnabled(Context context) {

        // The check always queries the application from AppUtil, so the answer is for this app
        // whatever context is passed.
        boolean enableNotification = true;
        NotificationManagerCompat notificationManagerCompat =
            NotificationManagerCompat.from(AppUtil.getApplication());
        enableNotification = notificationManagerCompat.areNotificationsEnabled();
        return enableNotification;
    }

    public static void startWWSetting(Context context) {
        IWW iWW = ApplicationBundleContext.getInstance().getService(IWW.class);
        if (iWW != null) {
            iWW.startWWPage(context, null, 3);
        }
    }

    public static void startAppSetting(Context context) {
        // The "package:" URI names this app, so Settings opens this app's own details screen.
        Uri uri = Uri.parse("package:" + AppUtil.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // No new-task flag is added, so the context needs to be an Activity to start another
        // activity.
        context.startActivity(intent);
    }
}

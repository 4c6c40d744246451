package com.taobao.message.uikit.util;

import androidx.core.app.NotificationManagerCompat;

import com.taobao.message.kit.util.Env;

/**
 * The message UI's environment: whether the app may show notifications, as the system's setting
 * for it says.
 */
public class UIEnv {
    public static boolean isOpenNotification() {
        return Env.getApplication() != null
                && NotificationManagerCompat.from(Env.getApplication()).areNotificationsEnabled();
    }
}

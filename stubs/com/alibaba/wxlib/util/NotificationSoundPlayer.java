// Stand-in for the IM SDK's notification sound player (com.alibaba.wxlib.util.NotificationSoundPlayer):
// no sound device here, so it never plays a notification's sound itself and the notification
// keeps its own.
package com.alibaba.wxlib.util;

import android.app.Notification;

public class NotificationSoundPlayer {

    private static final NotificationSoundPlayer INSTANCE = new NotificationSoundPlayer();

    public static NotificationSoundPlayer getInstance() {
        return INSTANCE;
    }

    /** true when it played the sound (and vibration) for the notification itself. */
    public boolean playSound(Notification notification, boolean vibrate) {
        return false;
    }
}

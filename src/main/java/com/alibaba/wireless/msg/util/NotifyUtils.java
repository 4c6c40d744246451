package com.alibaba.wireless.msg.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mro.home.HomeActivity;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What a push notification opens and shows.
 */
public class NotifyUtils {

    /**
     * Opens the home screen, which follows the message's detail link and marks its channel read
     * (HomeActivity.messageJump).
     */
    public static Intent getHomeIntent(Context context, SystemMessage message) {
        Intent intent = getHomeIntent(context);
        intent.putExtra("isAgoo", true);
        intent.putExtra("detailLink", message.getDetailUrl());
        intent.putExtra("channelId", message.getChannelId());
        return intent;
    }

    public static Intent getHomeIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** The time shown on a notification, as hours and minutes. */
    public static String getNotifyTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }
}

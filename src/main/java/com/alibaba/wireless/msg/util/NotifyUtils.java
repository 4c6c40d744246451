package com.alibaba.wireless.msg.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.mro.R;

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

    /** The status-bar icon of a push notification. */
    public static int getSmallNotificationIcon() {
        return R.drawable.logo_notify;
    }

    /** The app logo shown large in a push notification. */
    public static int getLargeNotificationIcon() {
        return R.drawable.logo_notification_big;
    }

    /** The tint behind the status-bar icon: the app's orange. */
    public static int getNotifySmallIconBackgroundColor() {
        return Color.parseColor("#FF7300");
    }

    public static Bitmap getRoundLogo(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), getLargeNotificationIcon());
    }

    public static int getNotificationTitleColor(Context context) {
        return Color.BLACK;
    }

    public static int getNotificationContentColor(Context context) {
        return Color.DKGRAY;
    }
}

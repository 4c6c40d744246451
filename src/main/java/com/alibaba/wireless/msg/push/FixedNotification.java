/*
 * Builds an ongoing notification from a custom RemoteViews layout with fixed slots, one per
 * FixedModel. Each slot's number text, type text and click intent are found by building resource
 * names from the item's index and reading them from R.id by reflection.
 * canUseDecoratedCustomViewStyle, which needs API 24 or later and excludes Xiaomi launcher, OPPO
 * and MEIZU devices, picks both the layout and whether the decorated style is applied. The older
 * layout sets its own logo image.
 */
package com.alibaba.wireless.msg.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.util.PhoneInfo;

import java.util.List;

public class FixedNotification {
    /**
     * Item i fills the views named with suffix i; an item whose index has no matching id is logged
     * and skipped. indexOf returns the first equal element, so an item equal to an earlier one
     * writes into that earlier slot.
     */
    public static Notification createNotification(Context context, List<FixedModel> datas, Intent messageIntent) {
        RemoteViews view;
        if (canUseDecoratedCustomViewStyle()) {
            view =
                    new RemoteViews(context.getPackageName(), R.layout.fix_notification_layout);
        } else {
            view =
                    new RemoteViews(context.getPackageName(), R.layout.fix_notification_layout_old);
            // Only the old layout sets the logo here; the decorated path relies on the system
            // header instead.
            view.setImageViewResource(R.id.notify_logo, NotifyUtils.getLargeNotificationIcon());
        }

        for (FixedModel data : datas) {
            try {
                // For the second item, index 1 resolves the static field notify_num_tv_1, and
                // getInt(null) reads its id value.
                view.setTextViewText(R.id.class.getField("notify_num_tv_" + datas.indexOf(data)).getInt(null), data.content);
                view.setTextViewText(R.id.class.getField("notify_type_tv_" + datas.indexOf(data)).getInt(null), data.name);
                // Using the index as request code keeps slots with matching intents from sharing
                // one PendingIntent, which FLAG_UPDATE_CURRENT would otherwise overwrite with the
                // last item's extras.
                view.setOnClickPendingIntent(R.id.class.getField("notify_layout_" + datas.indexOf(data)).getInt(null),
                        PendingIntent.getActivity(context, datas.indexOf(data), data.intent,
                                PendingIntent.FLAG_UPDATE_CURRENT));
            } catch (NoSuchFieldException e) {
                Log.e("FixedNotification","NoSuchFieldException");
            } catch (IllegalAccessException e) {
                Log.e("FixedNotification","IllegalAccessException");
            }
        }

        PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alibaba_def_notification");
        // setPriority is called twice and the later call wins, so the builder ends with low
        // priority.
        builder.setTicker("阿里巴巴消息")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(NotifyUtils.getSmallNotificationIcon())
                .setColor(Color.parseColor("#FF7300"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
                .setPriority(Notification.PRIORITY_LOW);

        // API 24 added setCustomContentView; older releases take the view through setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(view);
        } else {
            builder.setContent(view);
        }

        if (canUseDecoratedCustomViewStyle()) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        return builder.build();
    }

    private static boolean canUseDecoratedCustomViewStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !PhoneInfo.isXiaomiLauncher() && !PhoneInfo.isOPPO() && !PhoneInfo.isMEIZU()) {
            return true;
        }

        return false;
    }
}

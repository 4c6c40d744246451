/*
 * Turns an arriving push message into a posted system notification. onMessageArrive traces the
 * message, looks up its channel definition, and then on a pool thread builds the notification only
 * when the definition exists and the notify flag is 0. It records the outcome in MsgMonitor.
 * Building picks one of three layouts: a plain builder notification on degraded devices, a
 * multi-image expanded view for more than two image URLs, or a single-image custom expanded view.
 * Image downloads are synchronous. Sound and vibration come from MessageServiceImpl's per-user
 * preferences and are applied before the shortcut badge is updated and the notification is posted.
 */
package com.alibaba.wireless.msg.messagev2.listener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.extra.ShortcutManage;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;
import com.alibaba.wireless.msg.monitor.MsgMonitor;
import com.alibaba.wireless.msg.monitor.SpmMonitor;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.msg.util.TraceUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyPushMessageListener implements IMessageListener {

    @Override
    public void onMessageArrive(MessageContext messageContext) {
        // The sub-path ties the notify and failure phases recorded below to this message's
        // monitoring trace.
        DPath subDPath = MsgMonitor.getSubDPath(messageContext.getPath());

        final SystemMessage message = messageContext.getMessage();

        StringBuilder builder = new StringBuilder();
        // The device id is added to the trace line only for one fixed channel id. Every trace line
        // ends with a trailing separator.
        builder.append("yunying".equals(message.getChannelId()) ?
                ("deviceId=" + DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication()) + ", ")
                : "");
        builder.append("channel_id=" + message.getChannelId() + ", ");
        builder.append("message_id=" + message.getMessageId() + ", ");
        builder.append("timeModified=" + message.getTimeModified() + ", ");
        TraceUtil.instance().traceMessageNotify(message, builder.toString());

        Map<String, String> properties = new HashMap<String, String>();
        // The diagnostic event is sent with an empty property map.
        UTLog.customEvent("message_diagonose_on_notify_push", properties);

        String channelId = message.getChannelId();
        // Looked up on the calling thread and captured by the runnable, so the pool thread uses
        // the definition current when the message arrived.
        final ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(channelId);
        // Building the notification can download images synchronously, which is why it runs on the
        // pool rather than on the caller's thread.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Only a notify value of 0 posts the notification. Any other value falls into the
                // same error branch as a missing definition.
                if (channelDefine != null && message.isNotify() == 0) {
                    notifyAgooMessageForAgoo(AppUtil.getApplication(), message);

                    Map<String, String> properties = new HashMap<String, String>();
                    properties.put("消息通知成功", message.toString());
                    MsgMonitor.finishPhase(subDPath, "message_notify", properties);
                    MsgMonitor.finishPhaseSuccess(subDPath);

                    SpmMonitor.traceSpmMessageNotify(message);
                } else {
                    Map<String, String> properties = new HashMap<String, String>();
                    properties.put("message id", "" + message.getMessageId());
                    properties.put("message channelId", "" + message.getChannelId());
                    properties.put("error notify", "消息定义为空");
                    MsgMonitor.finishPhaseError(subDPath, "message_occur_fail", properties);
                }
            }
        });
    }

    /**
     * A blank title falls back to a fixed default text. The tap intent comes from
     * NotifyUtils.getHomeIntent, and the img_list extra is split into URLs that choose the layout.
     */
    public void notifyAgooMessageForAgoo(Context context, SystemMessage msg) {
        if (msg == null) {
            return;
        }

        String title = !TextUtils.isEmpty(msg.getTitle()) ? msg.getTitle() : "示例商城";
        String detailUrl = msg.getDetailUrl();
        String content = msg.getContent();

        Intent intent = NotifyUtils.getHomeIntent(context, msg);


        List<String> imgs = null;

        String imgUrls = "";
        if (msg.getExtra() != null) {
            // The "img_list" extra is a comma-separated list of image URLs. A value that is not a
            // String makes this assignment throw.
            imgUrls = msg.getExtra().get("img_list");
        }
        // For example "a,b,c" gives three URLs and the big layout, while "a" or a missing extra
        // gives the small layout.
        imgs = convertStringToList(imgUrls);

        Notification notification = createNotifaction(context, title, content, imgs, intent);
        // Alerts are applied before the badge update and the post so that the posted notification
        // carries the user's sound and vibrate choices.
        updateNotifyData(notification);

        ShortcutManage.getInstance().applyNotification(context, notification, ShortcutManage.getUnreadCount());
        
        NotificationManager nm = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each new push replaces the previous notification in the shade instead
        // of stacking.
        int NOTIFY_ID = 123;
        nm.notify(NOTIFY_ID, notification);
    }

    /**
     * Both flags set both sound and vibration, and one flag sets only that alert. With neither
     * flag, the notification keeps the alerts it was built with. The system-ring setting chooses
     * between the device's default sound and the bundled push sound.
     */
    private void updateNotifyData(Notification notification) {
        if (notification == null) {
            return;
        }
        boolean isSound = MessageServiceImpl.getInstance().getMessageNotificationSound();
        boolean isVibrate = MessageServiceImpl.getInstance().getMessageNotificationVibrate();

        Uri soundUri;
        if (MessageServiceImpl.getInstance().getIfSystemRing()) {
            soundUri = MessageServiceImpl.getInstance().getMobileSystemSoundUri();
        } else {
            soundUri = MessageServiceImpl.getInstance().getPushSoundUri();
        }
        // Off and on durations in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        long[] pattern = {0, 100, 200, 300};
        if (isSound && isVibrate) {
            notification.sound = soundUri;
            notification.vibrate = pattern;
        } else if (isSound) {
            notification.sound = soundUri;
        } else if (isVibrate) {
            notification.vibrate = pattern;
        }

    }

    /**
     * Returns null for an empty or null string. Pieces are kept untrimmed, so "a,,b" yields an
     * empty middle entry. String.split drops trailing empty pieces, so "a,b," gives two entries.
     */
    private List<String> convertStringToList(String images) {
        if (TextUtils.isEmpty(images)) {
            return null;
        }

        List<String> list = new ArrayList<String>(3);

        if (!images.contains(",")) {
            list.add(images);
        } else {
            String[] imgs = images.split(",");
            list.addAll(Arrays.asList(imgs));
        }

        return list;
    }


    /**
     * On a degraded device the default notification is used, whatever the images. Otherwise a list
     * of 3 or more images takes the big layout, and 0 to 2 take the small one. Request code 0 with
     * FLAG_UPDATE_CURRENT makes each new push update the extras of the same pending intent.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification createNotifaction(Context context, CharSequence title,
                                           CharSequence content, List<String> imgs, Intent intent) {
        PendingIntent pendingIntentVar = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification result = null;
        if (needDegrade()) {
            result = createDefaultNotification(context, title, content, imgs, pendingIntentVar);
        } else if (imgs != null && imgs.size() > 2) {
            result = createBigNotification(context, title, content, imgs, pendingIntentVar);
        } else {
            result = createSmallNotification(context, title, content, imgs, pendingIntentVar);
        }


        return result;
    }

    private Notification createDefaultNotification(Context context, CharSequence title,
                                                   CharSequence content, List<String> imgs, PendingIntent pendingIntentVar) {
        // The image list is not used in this layout; the large icon is always the app icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alibaba_activity_notification");

        final NotificationCompat.Builder flyme_builder = builder.setTicker(content).setContentTitle(title)
                .setContentText(content).setSmallIcon(NotifyUtils.getSmallNotificationIcon()).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
                .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
                .setContentIntent(pendingIntentVar).setAutoCancel(true);
        Notification notification = flyme_builder.build();
        updateMessageAlert(context, notification);
        return notification;
    }

    @SuppressLint("NewApi")
    private Notification createSmallNotification(Context context, CharSequence title,
                                                 CharSequence content, List<String> imgs, PendingIntent pendingIntentVar) {

        Bitmap contentImg = null;
        // Only the first URL is shown, even when two are given. If it is blank or fails to
        // download, the app's large icon is used instead.
        if (imgs != null && imgs.size() >= 1
                && !TextUtils.isEmpty(imgs.get(0))) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            contentImg = imageService.syncDownloadBitmap(imgs.get(0));
        }
        try {
            if (contentImg == null) {
                contentImg = BitmapFactory.decodeResource(context.getResources(),
                        NotifyUtils.getLargeNotificationIcon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The custom view becomes the expanded layout, while the collapsed notification keeps the
        // standard title, text and large icon.
        RemoteViews mRemoteView = new RemoteViews(context.getPackageName(),
                R.layout.custom_pic_notification_small_new);
        mRemoteView.setImageViewBitmap(R.id.logo, NotifyUtils.getRoundLogo(context));
        mRemoteView.setImageViewBitmap(R.id.pic, contentImg);
        mRemoteView.setTextViewText(R.id.title, title);
        mRemoteView.setTextViewText(R.id.content, content);
        mRemoteView.setTextViewText(R.id.time, NotifyUtils.getNotifyTime());
        mRemoteView.setTextColor(R.id.title, NotifyUtils.getNotificationTitleColor(context));
        mRemoteView.setTextColor(R.id.time, NotifyUtils.getNotificationTitleColor(context));
        mRemoteView.setTextColor(R.id.content, NotifyUtils.getNotificationContentColor(context));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alibaba_activity_notification");

        final NotificationCompat.Builder highApi_builder = builder.setTicker(content).setContentTitle(title)
                .setContentText(content).setSmallIcon(NotifyUtils.getSmallNotificationIcon()).setLargeIcon(contentImg)
                .setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
                .setContentIntent(pendingIntentVar).setAutoCancel(true).setCustomBigContentView(mRemoteView);
        Notification notification = highApi_builder.build();
        updateMessageAlert(context, notification);
        return notification;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification createBigNotification(Context context, CharSequence title,
                                               CharSequence content, List<String> imgs, PendingIntent pendingIntentVar) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.custom_pic_notification);
        remoteView.setImageViewResource(R.id.logo, NotifyUtils.getLargeNotificationIcon());
        remoteView.setTextColor(R.id.title, NotifyUtils.getNotificationTitleColor(context));
        remoteView.setTextColor(R.id.content, NotifyUtils.getNotificationContentColor(context));
        remoteView.setTextViewText(R.id.title, title);
        remoteView.setTextViewText(R.id.content, content);
        remoteView.setTextViewText(R.id.time, NotifyUtils.getNotifyTime());
        ImageService imageService = ServiceManager.get(ImageService.class);
        // Each URL at index i fills the view named pic_(i+1), found by name, so the first URL goes
        // to pic_1. A slot is made visible only when its 98 dp square download succeeds. Downloads
        // run one after another.
        for (int i = 0; i < imgs.size(); i++) {
            Bitmap contentImg = imageService.syncDownloadBitmap(imgs.get(i), DisplayUtil.dipToPixel(98), DisplayUtil.dipToPixel(98));
            if (contentImg != null) {
                int id = getId(context, "pic_" + (i + 1));
                remoteView.setViewVisibility(id, View.VISIBLE);
                remoteView.setImageViewBitmap(id, contentImg);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alibaba_activity_notification");
        final NotificationCompat.Builder highApi_builder = builder.setContentIntent(pendingIntentVar)
                .setSmallIcon(NotifyUtils.getLargeNotificationIcon()).setContentTitle(title).setContentText(content)
                .setAutoCancel(true);

        Notification notification = highApi_builder.build();
        // The custom picture layout is assigned as the expanded view after build, replacing any
        // the builder set.
        notification.bigContentView = remoteView;
        updateMessageAlert(context, notification);
        return notification;
    }


    /**
     * Resolves a view id by name at runtime; getIdentifier returns 0 when no such id exists.
     */
    private int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
                context.getPackageName());
    }

    /**
     * Process-wide cache of the device check, so the model string is examined only on first use.
     */
    private static boolean sChecked = false;
    private static boolean sDegrade = false;

    /**
     * Degrades when the lowercased device model contains a fixed brand token. The answer is
     * computed once, then reused for every later message.
     */
    private boolean needDegrade() {
        if (!sChecked) {
            String model = android.os.Build.MODEL;
            if (!TextUtils.isEmpty(model)
                    && model.toLowerCase().contains("oppo")) {
                sDegrade = true;
            } else {
                sDegrade = false;
            }
            sChecked = true;
        }
        return sDegrade;
    }

    private void updateMessageAlert(Context context, Notification notification) {
    }
}

/*
 * Prompts the user to turn on notifications for the app with a custom dialog whose confirm button
 * opens the app's system settings page. The static checks run first. When notifications are off
 * and the activity is alive, checkNotificationStatus also asks the throttle, which may save a
 * title and subtitle to preferences. It then builds and shows the dialog on the UI thread, where
 * initViews reads those texts back. The dialog reports confirm and cancel as UT events with device
 * details.
 */
package com.alibaba.wireless.v5.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;

public class OpenNotificationHelper {
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private Button sureBtn, closeBtn;
    private TextView titleTv, subTitleTv;
    private View rootView;
    private Context context;

    /**
     * Only builds the dialog; show must be called to display it.
     */
    public OpenNotificationHelper(Context context) {
        this.context = context;
        initViews();
    }

    public void initViews() {
        builder = new AlertDialog.Builder(context, R.style.dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        rootView = layoutInflater.inflate(R.layout.open_notification_dialog_layout, null);
        sureBtn = (Button) rootView.findViewById(R.id.open_push_confirm);
        closeBtn = (Button) rootView.findViewById(R.id.open_push_cancel);
        titleTv = (TextView) rootView.findViewById(R.id.open_push_title);
        subTitleTv = (TextView) rootView.findViewById(R.id.open_push_subtitle);
        // These are read back from preferences written by the throttle check; when they are empty,
        // the layout's own text stays.
        String title = getOpenPushText("title");
        String subTitle = getOpenPushText("subTitle");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleTv.setText(subTitle);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The activity is started from the application context, which needs the new-task
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", AppUtil.getPackageName(), null));
                AppUtil.getApplication().startActivity(intent);
                // The tag marks a confirm and must be set before dismiss, since the dismiss
                // listener logs a cancel whenever the tag is absent.
                sureBtn.setTag(Integer.MAX_VALUE, Integer.MIN_VALUE);
                dismiss();
                UTLog.customEvent("open_notification_confirm_click", getBrandInfo());
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog = builder.create();
        // Fires for the close button, a touch outside and the back key, so each of those is logged
        // as a cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sureBtn.getTag(Integer.MAX_VALUE) == null) {
                    UTLog.customEvent("open_notification_cancel_click", getBrandInfo());
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        // Showing needs a live Activity; an application context or a finishing activity makes this
        // a no-op.
        if (dialog != null && context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }

            dialog.show();
            // The builder has no view, so the inflated layout replaces the window content once the
            // dialog is showing.
            dialog.getWindow().setContentView(rootView);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static boolean checkNotificationStatus(final Activity activity) {
        boolean ret = activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled();
        // The throttle is checked last because it records the show time, and the short-circuit
        // keeps it from running when no dialog would appear.
        if (ret && activity != null && !activity.isFinishing() && isNeedShowOpenNotificationDialog()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenNotificationHelper helper = new OpenNotificationHelper(activity);
                    helper.show();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same as checkNotificationStatus but without the throttle, so it neither reads nor updates
     * the last show time.
     */
    public static boolean checkNotificationStatusNoLimitation(final Activity activity) {
        boolean ret = activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (ret && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenNotificationHelper helper = new OpenNotificationHelper(activity);
                    helper.show();
                }
            });
            return true;
        }
        return false;
    }

    private static boolean isNeedShowOpenNotificationDialog() {
        // When remote config is present, the dialog shows if more than toast_interval_time seconds
        // have passed on server time since the last show. With interval 86400 and a last time
        // 100000000 ms ago, 100000000 exceeds 86400000, so the dialog shows and the last time
        // becomes now. When config is absent, the dialog shows only once, marked by the first key.
        JSON jsonObject = SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.channelDefine", "wireless_msg_push_config");
        if (jsonObject != null) {
            String value = jsonObject.toString();
            if (!TextUtils.isEmpty(value)) {
                HashMap<String, String> map = JSON.parseObject(value, HashMap.class);
                if (map != null) {
                    String intervalTime = map.get("toast_interval_time");
                    // A missing, empty or non-digit interval, including a negative one, means no
                    // dialog; a digit string too long for a long makes parseLong throw.
                    if (!TextUtils.isEmpty(intervalTime) && TextUtils.isDigitsOnly(intervalTime)) {
                        long time = Long.parseLong(intervalTime);
                        long lastTime = getLastNotifyTime();
                        long curServerTime = TimeStampManager.getServerTime();
                        if ((curServerTime - lastTime) > time * 1000) {
                            // The config's title and subtitle are saved for initViews to read when
                            // the dialog is built.
                            String title = map.get("toast_title");
                            String subTitle = map.get("toast_subTitle");
                            setOpenPushText("title", title);
                            setOpenPushText("subTitle", subTitle);
                            setLastNotifyTime(curServerTime);

                            return true;
                        }
                        return false;
                    }
                }
            }
        } else if (TextUtils.isEmpty(getOpenPushText("first"))) {
            setOpenPushText("first", "true");
            setLastNotifyTime(TimeStampManager.getServerTime());
            return true;
        }
        return false;
    }

    private static long getLastNotifyTime() {
        return CommonPreferences.getInstance(AppUtil.getApplication()).getLong("last_notify_time", 0L);
    }

    private static void setLastNotifyTime(long lastNotifyTime) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setLong("last_notify_time", lastNotifyTime);
    }

    private static void setOpenPushText(String key, String value) {
        CommonPreferences.getInstance(AppUtil.getApplication()).setString(key, value);
    }

    private static String getOpenPushText(String key) {
        return CommonPreferences.getInstance(AppUtil.getApplication()).getString(key, null);
    }

    /**
     * Device brand, model and OS release are attached to both UT events.
     */
    private static HashMap getBrandInfo() {
        HashMap map = new HashMap();
        map.put("Build.BRAND", Build.BRAND);
        map.put("Build.MODEL", Build.MODEL);
        map.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
        return map;
    }

}

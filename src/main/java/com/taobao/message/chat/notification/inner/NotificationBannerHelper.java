package com.taobao.message.chat.notification.inner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taobao.application.common.ApmManager;
import com.taobao.message.kit.util.UIHandler;

/**
 * Shows a notice's view as a banner at the top of the screen in front for a few seconds; a tap on
 * it closes it and hands on to the notice's click listener.
 */
public class NotificationBannerHelper {
    private static final long SHOW_TIME = 3000;
    private static final NotificationBannerHelper sInstance = new NotificationBannerHelper();

    public static NotificationBannerHelper instance() {
        return sInstance;
    }

    /** false when there is no screen in front to show it on. */
    public boolean showNotification(View contentView, Bundle param, final View.OnClickListener onClick, PopupWindow.OnDismissListener onDismiss) {
        Activity activity = ApmManager.getTopActivity();
        if (contentView == null || activity == null || activity.isFinishing()) {
            return false;
        }
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOnDismissListener(onDismiss);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }, SHOW_TIME);
        return true;
    }
}

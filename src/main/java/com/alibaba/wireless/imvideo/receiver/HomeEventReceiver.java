/*
 * Watches app foreground and background switches through the UT app-status callbacks. When the app
 * goes to the background during an accepted call that is not already in floating-window mode, it
 * either shrinks the call into a floating window or posts a notification that reopens the call.
 * Returning to the foreground cancels that notification. The per-activity lifecycle callbacks are
 * required by the interface and do nothing. One static instance is registered and unregistered
 * through the static helpers.
 */
package com.alibaba.wireless.imvideo.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.notification.ChatNotificationManager;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.imvideo.view.VideoChatActivity;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;
import com.ut.mini.module.appstatus.UTAppStatusCallbacks;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;

public class HomeEventReceiver implements UTAppStatusCallbacks {
    static final String SYSTEM_REASON = "reason";
    static final String SYSTEM_HOME_KEY = "homekey";
    static final String SYSTEM_RECENT_APPS = "recentapps";

    /**
     * Lazily created shared instance. It is set back to null only when unregistering succeeds.
     */
    private static HomeEventReceiver mReceiver;

    public static void register() {
        if(mReceiver == null){
            mReceiver = new HomeEventReceiver();
        }
        UTAppStatusRegHelper.registerAppStatusCallbacks(mReceiver);
    }

    public static void unregister(){
        if(mReceiver != null){
            try {
                UTAppStatusRegHelper.unRegisterAppStatusCallbacks(mReceiver);
                mReceiver = null;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    private void handleHomeKeyEvent() {
        // The intent reopens VideoChatActivity in "ZOOM" mode with the engine's current channel,
        // target and chat type. It becomes the notification's tap action, and the notification is
        // keyed by the target login id.
        Intent intent = ChatNavHelper.getCallZoomIntent();
        ChatNotificationManager.notify(AppUtil.getApplication(), VideoEngine.getInstance().getTargetLoginId(), "视频聊天中，轻击以继续", intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 切换到后台
     */
    @Override
    public void onSwitchBackground() {
        if (FloatViewManager.getInstance().getInWindowMode()) {
            // 已经是会话窗口，什么都不处理
            return;
        }
        if (!VideoEngine.getInstance().isIsTalkAccept()) {
            // 还没接听，不做处理
            return;
        }
        Activity activity = ApmManager.getTopActivity();
        // Settings.canDrawOverlays exists only from API level 23 (M), so older devices always fall
        // back to the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 有悬浮窗权限时切换为悬浮窗，否则发通知
            if (activity != null && Settings.canDrawOverlays(activity)) {
                // Passing the activity lets the window switch work on the call screen itself. Any
                // other top activity is passed as null.
                if (activity instanceof VideoChatActivity) {
                    FloatViewManager.handleSwitchScreenInternal(activity);
                } else {
                    FloatViewManager.handleSwitchScreenInternal(null);
                }
            } else {
                handleHomeKeyEvent();
            }
        } else {   // 低版本
            handleHomeKeyEvent();
        }
    }

    @Override
    public void onSwitchForeground() {
        // The cancel runs on every foreground switch, even when no notification was posted.
        ChatNotificationManager.cancelNotification();
    }
}

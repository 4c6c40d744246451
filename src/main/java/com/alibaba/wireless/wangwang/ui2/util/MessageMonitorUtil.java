/*
 * Reads and writes message-alert settings from three sources. Per-user switches for tips, sound
 * and vibration live in WXDataPreferences, keyed by the logged-in member's user id. Sound and
 * vibrate flags for client messages live on the MessageServiceImpl singleton. System state (ringer
 * mode, ring volume, notification permission) comes from Android services. setNewMessageNotify
 * writes to the first two together, and the start methods open system settings screens.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

public class MessageMonitorUtil {

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * 是否app内消息提醒
     *
     * @return
     */
    public static boolean notifySwitchInApp() {
        // The user id is read at call time, so the result follows whichever account is logged in
        // now.
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfTipWhenNewMsg(AliMemberHelper.getService().getUserId());
    }

    /**
     * 设置app内消息提醒
     */
    public static void setNotifySwitchInApp(boolean isOpen) {
        WXDataPreferences.getInstance(AppUtil.getApplication()).setIfTipWhenNewMsg(AliMemberHelper.getService().getUserId(), isOpen);
    }

    /**
     * app内消息提醒是否有声音
     *
     * @return
     */
    public static boolean hasSoundInAppWithWangWang() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfUserSettingSound(AliMemberHelper.getService().getUserId());
    }

    /**
     * 动态修改app内的声音
     *
     * @param isSound
     */
    public static void setSoundInAppWithWangWang(String userid, boolean isSound) {
        // An empty id returns without writing, so no setting is stored under a blank key.
        if (TextUtils.isEmpty(userid)) return;
        WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(userid, isSound);
    }

    /**
     * app内消息提醒是否有震动
     *
     * @return
     */
    public static boolean hasVirbateInAppWithWangWang() {
        return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfUserSettingVibration(AliMemberHelper.getService().getUserId());
    }

    /**
     * 动态修改app内的震动
     *
     * @param isvibration
     */
    public static void setVirbateInAppWithWangWang(String userid, boolean isvibration) {
        if (TextUtils.isEmpty(userid)) return;
        WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(userid, isvibration);
    }

    /**
     * Client内消息是否有声音
     *
     * @return
     */
    public static boolean hasSoundInAppWithMsg() {
        MessageServiceImpl msi = MessageServiceImpl.getInstance();
        // When the service instance is not available yet, this reports true, so sound is treated
        // as on by default.
        return msi != null ? msi.getMessageNotificationSound() : true;
    }

    /**
     * 设置Client内消息声音
     */
    public static void setSoundInAppWithMsg(boolean isSound) {
        MessageServiceImpl.getInstance().setMessageNotificationSound(isSound);
    }

    /**
     * Client内消息是否有震动
     *
     * @return
     */
    public static boolean hasVirbateInAppWithMsg() {
        MessageServiceImpl msi = MessageServiceImpl.getInstance();
        // Same fallback as the sound getter: with no service instance, vibration counts as on.
        return msi != null ? msi.getMessageNotificationVibrate() : true;
    }

    /**
     * 设置Client内消息震动
     */
    public static void setVirbateInAppWithMsg(boolean isvibration) {
        MessageServiceImpl.getInstance().setMessageNotificationVibrate(isvibration);
    }

    /**
     * 系统是否震动
     *
     * @return
     */
    public static boolean hasVirbateInSys() {
        AudioManager am = (AudioManager) AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // This returns true only when the ringer is in vibrate mode; silent and normal yield false.
        return am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * 系统是否静音
     *
     * @return
     */
    public static boolean isSilentModeInSys() {
        AudioManager am = (AudioManager) AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Only RINGER_MODE_SILENT matches; vibrate mode is handled by hasVirbateInSys and normal
        // mode by isNormalModeInSys.
        return am.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * 系统是否勿扰
     *
     * @return
     */
    public static boolean isNoDisturbModeInSys() {
        AudioManager am = (AudioManager) AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Uses the same ringer-mode test as isSilentModeInSys, so the two methods always return
        // the same value.
        return am.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * 系统是否正常模式
     *
     * @return
     */
    public static boolean isNormalModeInSys() {
        AudioManager am = (AudioManager) AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 系统音量
     *
     * @return
     */
    public static int getSoundNumInSys() {
        AudioManager am = (AudioManager) AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Casting to float before dividing avoids integer division, which would give 0 for any
        // volume below the maximum. For example, volume 5 of maximum 7 gives 0.714…, times 100 is
        // 71.43, and the cast truncates it to 71.
        return (int) ((float) am.getStreamVolume(AudioManager.STREAM_RING) / am.getStreamMaxVolume(AudioManager.STREAM_RING) * 100);
    }

    /**
     * 系统通知是否开启
     *
     * @return
     */
    public static boolean isNotificationEnabledInSys() {
        // Reflects whether the user has blocked notifications for this app as a whole in system
        // settings.
        return NotificationManagerCompat.from(AppUtil.getApplication()).areNotificationsEnabled();
    }

    /**
     * 跳转系统设置中的应用详情页面
     *
     * @param context
     */
    public static void startSysSetting(Context context) {
        // The "package:" URI makes the settings screen open on this app's own detail page.
        Uri packageURI = Uri.parse("package:" + AppUtil.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,  packageURI);
        // NEW_TASK lets this start from a non-Activity context such as the application context,
        // where startActivity would otherwise throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSysSoundAndVirbate(Context context) {
        // Opens the general system sound settings, not a page specific to this app.
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * app内消息提醒
     */
    public static void setNewMessageNotify(boolean isOpen) {
        //开启提醒时声音和震动一并开启
        String userid = AliMemberHelper.getService().getUserId();
        // With no logged-in user, nothing is written, including the service flags below.
        if (TextUtils.isEmpty(userid)) return;
        WXDataPreferences.getInstance(AppUtil.getApplication()).setIfTipWhenNewMsg(userid, isOpen);
        // Turning the switch off changes only the tip preference and leaves the stored sound and
        // vibration values as they were. Turning it on forces both to true in the preferences and
        // on the service.
        if (isOpen) {
            WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(userid, isOpen);
            WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(userid, isOpen);
            MessageServiceImpl msi = MessageServiceImpl.getInstance();
            msi.setMessageNotificationVibrate(isOpen);
            msi.setMessageNotificationSound(isOpen);
        }
    }
}

/*
 * Keeps six message notification switches in step with a server copy. syncNotifySetting fetches
 * the list of switch keys that are on. updateLocalSwitchState turns that list into a full on/off
 * map with analyzeSwitchListToMap. If the server marks the settings as uploaded, it applies each
 * switch through the perform methods, which write to MessageServiceImpl, to WXDataPreferences for
 * the current user id, or to the default SharedPreferences; if not, it reads the local values and
 * posts them to the server.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.mtop.MsgSettingQueryResponse;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;

import java.util.HashMap;
import java.util.List;

public class MsgSettingUtils {


    /**
     * Switch keys as they appear in the server's list, where a key being present means on; the
     * literals used in updateLocalSwitchState equal these values.
     */
    public static final int SWITCH_SYSTEM_MSG_SHAKE = 4162049;
    public static final int SWITCH_CONVERSATION_SHAKE = 4161025;
    public static final int SWITCH_CONVERSATION_DING = 4161985;
    public static final int SWITCH_CONVERSATION_VIP_DING = 4161921;
    public static final int SWITCH_SYSTEM_MSG_DING = 4162113;
    public static final int SWITCH_IS_UPLOADED = 4162177;

    public static void performMsgSystemVibrationButton(boolean flag) {
        MessageServiceImpl instance = MessageServiceImpl.getInstance();
        instance.setMessageNotificationVibrate(flag);
    }

    public static void performMsgSystemRingButton(boolean flag) {
        MessageServiceImpl instance = MessageServiceImpl.getInstance();
        instance.setMessageNotificationSound(flag);
    }

    public static void performConversationVibrationButton(boolean flag) {
        // The flag is stored per user in WXDataPreferences and also under "is_VibrationOn" in the
        // app-wide default preferences, which apply() writes in the background.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        String login = AliMemberHelper.getService().getUserId();
        WXDataPreferences instance = WXDataPreferences.getInstance(AppUtil.getApplication());
        instance.setInitUserSettingVibration(login, flag);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_VibrationOn", flag);
        editor.apply();
    }

    public static void performConversationVipDingButton(boolean flag) {
        String login = AliMemberHelper.getService().getUserId();
        WXDataPreferences instance = WXDataPreferences.getInstance(AppUtil.getApplication());
        instance.setInitUserSettingVipSound(login, flag);
    }

    public static void performConversationDingButton(boolean flag) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        String login = AliMemberHelper.getService().getUserId();
        WXDataPreferences instance = WXDataPreferences.getInstance(AppUtil.getApplication());
        instance.setInitUserSettingSound(login, flag);
        // Turning the plain ding off also clears the VIP ding, while turning it on leaves the VIP
        // ding as it was.
        if (!flag) {
            instance.setInitUserSettingVipSound(login, false);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ringOn", flag);
        editor.apply();
    }

    public static void updateLocalSwitchState(List<Integer> model) {
        HashMap<Integer, Boolean> statusMap = analyzeSwitchListToMap(model);
        // The map always holds all six keys, seeded false, so these get() calls never unbox null;
        // keys the server sends beyond these six are stored but ignored.
        if (statusMap.get(4162177)) {
            performMsgSystemRingButton(statusMap.get(4162113));
            performMsgSystemVibrationButton(statusMap.get(4162049));
            // Ding must run before VIP ding: performConversationDingButton(false) clears the VIP
            // flag, and the next line then writes the server's VIP value, so the server value is
            // what remains.
            performConversationDingButton(statusMap.get(4161985));
            performConversationVipDingButton(statusMap.get(4161921));
            performConversationVibrationButton(statusMap.get(4161025));
        } else {
            // With nothing uploaded yet, the current local state is sent, keyed by each switch
            // constant as a decimal string with "true" or "false" as values; the response is only
            // logged.
            MessageServiceImpl instance = MessageServiceImpl.getInstance();
            String login = AliMemberHelper.getService().getUserId();
            WXDataPreferences dataPreferences = WXDataPreferences.getInstance(AppUtil.getApplication());
            HashMap<String, String> settings = new HashMap<>();
            settings.put(String.valueOf(SWITCH_SYSTEM_MSG_DING), String.valueOf(instance.getMessageNotificationSound()));
            settings.put(String.valueOf(SWITCH_SYSTEM_MSG_SHAKE), String.valueOf(instance.getMessageNotificationVibrate()));
            settings.put(String.valueOf(SWITCH_CONVERSATION_DING), String.valueOf(dataPreferences.getIfUserSettingSound(login)));
            settings.put(String.valueOf(SWITCH_CONVERSATION_VIP_DING), String.valueOf(dataPreferences.getIfUserSettingVipSound(login)));
            settings.put(String.valueOf(SWITCH_CONVERSATION_SHAKE), String.valueOf(dataPreferences.getIfUserSettingVibration(login)));
            WWRequestApi.updateSoundSetting(settings, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    Log.d("u", "onDataArrive: " + netResult);
                }

                @Override
                public void onProgress(String apiKey, int progress, int total) {

                }
            });
        }
    }

    /**
     * Every known key starts as false and each key in model is then set true. An empty list leaves
     * all six off, and [4161985] turns on only the conversation ding. model must not be null,
     * because it is iterated directly.
     */
    public static HashMap<Integer, Boolean> analyzeSwitchListToMap(List<Integer> model) {
        HashMap<Integer, Boolean> result = new HashMap<>();
        result.put(SWITCH_SYSTEM_MSG_DING, false);
        result.put(SWITCH_SYSTEM_MSG_SHAKE, false);
        result.put(SWITCH_CONVERSATION_DING, false);
        result.put(SWITCH_CONVERSATION_VIP_DING, false);
        result.put(SWITCH_CONVERSATION_SHAKE, false);
        result.put(SWITCH_IS_UPLOADED, false);
        for (Integer switchKey : model) {
            result.put(switchKey, true);
        }
        return result;
    }

    public static void syncNotifySetting() {
        WWRequestApi.fetchSoundSetting(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                MsgSettingQueryResponse response = (MsgSettingQueryResponse) netResult.getData();
                // Only a successful result reaches updateLocalSwitchState; a missing level or a
                // failure falls through to a log entry and leaves local settings unchanged.
                if (response != null && response.getData() != null && response.getData().getResult() != null && response.getData().getResult().getSuccess()) {
                    updateLocalSwitchState(response.getData().getResult().getModel());
                } else {
                    DLog.i("Mtop", "31006", netResult != null ? netResult.toString() : "", "");
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }
}

package com.alibaba.wireless.wangwang.ui2.detail;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;

import java.util.HashMap;

/**
 * Message notification settings: sound and vibration for system messages and for chats (and the
 * sound for VIP chats). Each switch applies locally through {@link MsgSettingUtils} and is sent to
 * the server under its switch id.
 */
public class MsgSettingActivity extends WWBaseActivity {

    private CompoundButton systemDing;
    private CompoundButton systemShake;
    private CompoundButton conversationDing;
    private CompoundButton conversationVipDing;
    private CompoundButton conversationShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ww_msg_setting_layout);
        systemDing = (CompoundButton) findViewById(R.id.ww_msg_setting_system_ding);
        systemShake = (CompoundButton) findViewById(R.id.ww_msg_setting_system_shake);
        conversationDing = (CompoundButton) findViewById(R.id.ww_msg_setting_conversation_ding);
        conversationVipDing = (CompoundButton) findViewById(R.id.ww_msg_setting_conversation_vip_ding);
        conversationShake = (CompoundButton) findViewById(R.id.ww_msg_setting_conversation_shake);
        showSwitches();
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                int switchId;
                if (button == systemDing) {
                    switchId = MsgSettingUtils.SWITCH_SYSTEM_MSG_DING;
                    MsgSettingUtils.performMsgSystemRingButton(isChecked);
                } else if (button == systemShake) {
                    switchId = MsgSettingUtils.SWITCH_SYSTEM_MSG_SHAKE;
                    MsgSettingUtils.performMsgSystemVibrationButton(isChecked);
                } else if (button == conversationDing) {
                    switchId = MsgSettingUtils.SWITCH_CONVERSATION_DING;
                    MsgSettingUtils.performConversationDingButton(isChecked);
                } else if (button == conversationVipDing) {
                    switchId = MsgSettingUtils.SWITCH_CONVERSATION_VIP_DING;
                    MsgSettingUtils.performConversationVipDingButton(isChecked);
                } else {
                    switchId = MsgSettingUtils.SWITCH_CONVERSATION_SHAKE;
                    MsgSettingUtils.performConversationVibrationButton(isChecked);
                }
                HashMap<String, String> settings = new HashMap<>();
                settings.put(String.valueOf(switchId), String.valueOf(isChecked));
                WWRequestApi.updateSoundSetting(settings, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                    }

                    @Override
                    public void onProgress(String apiKey, int progress, int total) {
                    }
                });
                // Muting chats also mutes VIP chats: the switches show the state as it now is.
                setSwitchesQuietly(this);
            }
        };
        setSwitchesQuietly(listener);
    }

    private void showSwitches() {
        MessageServiceImpl service = MessageServiceImpl.getInstance();
        String login = AliMemberHelper.getService().getUserId();
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        systemDing.setChecked(service.getMessageNotificationSound());
        systemShake.setChecked(service.getMessageNotificationVibrate());
        conversationDing.setChecked(preferences.getIfUserSettingSound(login));
        conversationVipDing.setChecked(preferences.getIfUserSettingVipSound(login));
        conversationShake.setChecked(preferences.getIfUserSettingVibration(login));
    }

    private void setSwitchesQuietly(CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton[] switches = {systemDing, systemShake, conversationDing, conversationVipDing, conversationShake};
        for (CompoundButton button : switches) {
            button.setOnCheckedChangeListener(null);
        }
        showSwitches();
        for (CompoundButton button : switches) {
            button.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "消息设置";
    }
}

package com.taobao.message.chat.dojo.source;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.taobao.message.kit.util.Env;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Source;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in member's message settings, as the message settings screen keeps them, as the
 * "userSetting" state: "sound", "vipSound" and "vibration".
 */
public class UserSettingSource implements Source {
    public static final String NAME = "userSetting";

    @Override
    public void subscribe(Map<String, Object> props, ActionDispatcher dispatcher) {
        String userId = AliMemberHelper.getService().getUserId();
        WXDataPreferences preferences = WXDataPreferences.getInstance(Env.getApplication());
        Map<String, Object> settings = new HashMap<>();
        settings.put("sound", preferences.getIfUserSettingSound(userId));
        settings.put("vipSound", preferences.getIfUserSettingVipSound(userId));
        settings.put("vibration", preferences.getIfUserSettingVibration(userId));
        dispatcher.dispatch(new Action(NAME, settings));
    }

    @Override
    public void dispose() {
    }
}

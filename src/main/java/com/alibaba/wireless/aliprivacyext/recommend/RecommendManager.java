package com.alibaba.wireless.aliprivacyext.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.aliprivacyext.plugins.ApWindVanePlugin;
import com.alibaba.wireless.aliprivacyext.plugins.PluginCallback;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's switch for personalised recommendations, kept on the device; on until turned off.
 */
public class RecommendManager {

    private static final String PREFS = "ali_privacy_recommend";
    private static final String KEY_SWITCH = "recommend_switch";

    private static boolean sSwitch = true;
    private static boolean sLoaded;

    public static synchronized boolean isRecommendSwitchOn(String fromSource) {
        if (!sLoaded) {
            sSwitch = prefs().getBoolean(KEY_SWITCH, true);
            sLoaded = true;
        }
        return sSwitch;
    }

    /**
     * Turns the switch; with save the choice is kept for later starts too. The callback gets the
     * new state.
     */
    public static synchronized void modifyRecommendSwitch(boolean enable, boolean save, PluginCallback callback) {
        sSwitch = enable;
        sLoaded = true;
        if (save) {
            prefs().edit().putBoolean(KEY_SWITCH, enable).apply();
        }
        if (callback != null) {
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("switch", enable);
            result.put("ret", ApWindVanePlugin.RET_SUCCESS);
            result.put("message", "调用成功");
            callback.onSuccess(result);
        }
    }

    private static SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

package com.taobao.message.chat.component.expression.oldwangxin.roam.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.message.kit.util.Env;

/**
 * Per-account roaming settings, kept in preferences: whether roaming is on (default on), whether
 * a first sync succeeded, and whether the account is a main account (default yes).
 */
public class RoamConfigManager {

    private static SharedPreferences preferences() {
        return Env.getApplication().getSharedPreferences("expression_roam", Context.MODE_PRIVATE);
    }

    public static boolean getIsRoamOpen(String lid) {
        return preferences().getBoolean("open_" + lid, true);
    }

    public static boolean getIsRoamSyncSuccess(String lid) {
        return preferences().getBoolean("sync_" + lid, false);
    }

    public static void setIsRoamSyncSuccess(String lid, boolean success) {
        preferences().edit().putBoolean("sync_" + lid, success).apply();
    }

    public static boolean getIsMainAccount(String lid) {
        return preferences().getBoolean("main_" + lid, true);
    }
}

package com.taobao.unit.center.sync.tool

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.SharedPreferencesUtil

object EnvTool {

    /**
     * Whether the server environment changed since the last call with this key: the current one is
     * stored, and on a change onSwitch gets the current and the previous environment.
     */
    fun isSwitchEnv(key: String, onSwitch: (curEnv: Int, preEnv: Int) -> Unit): Boolean {
        val cur = Env.getType()
        val pre = SharedPreferencesUtil.getIntSharedPreference(key, cur)
        SharedPreferencesUtil.addIntSharedPreference(key, cur)
        if (pre != cur) {
            onSwitch(cur, pre)
            return true
        }
        return false
    }
}

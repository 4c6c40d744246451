// Stand-in for the white-page detector's stored switches (com.taobao.monitor.terminator.configure):
// the values kept in the app's preferences "terminator_switcher", else the caller's default.
package com.taobao.monitor.terminator.configure;

import android.content.Context;

import com.taobao.monitor.terminator.common.Global;

public class DiskSwitcher {

    public static float value(String key, float defaultValue) {
        Context context = Global.instance().context();
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences("terminator_switcher", Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }
}

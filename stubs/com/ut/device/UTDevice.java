// Stand-in for UT's device id (com.ut.device): this install's id, made once and kept in shared
// preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

    private static String sUtdid;

    public static synchronized String getUtdid(Context context) {
        if (sUtdid == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
            sUtdid = prefs.getString("utdid", null);
            if (sUtdid == null) {
                sUtdid = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                prefs.edit().putString("utdid", sUtdid).apply();
            }
        }
        return sUtdid;
    }
}

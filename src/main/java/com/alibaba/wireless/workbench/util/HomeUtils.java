/*
 * Keeps a single int flag in the private SharedPreferences file "V5HomeSettings", under the key
 * "V5HomeSettings_flag", and can send the user to the home screen.
 */
package com.alibaba.wireless.workbench.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class HomeUtils {
    private final static String SP = "V5HomeSettings";

    public final static int INIT = -1;
    public final static int CLOSE = 0;
    public final static int OPEN = 1;

    /**
     * Returns INIT (-1) when the flag was never written, and CLOSE if reading it throws.
     */
    public static int get(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
            return sharedPreferences.getInt(SP + "_flag", INIT);
        } catch (Throwable e) {
            e.printStackTrace();
            return CLOSE;
        }
    }

    /**
     * apply() writes in the background; any error is only printed.
     */
    public static void set(Context context, int flag) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(SP + "_flag", flag);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the home-screen intent in a new task.
     */
    public static void toLauncher(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

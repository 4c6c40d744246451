/*
 * Lazily created singleton that keeps the useYasuo flag as an int under "yasuo_bootstrap" in the
 * private "launcherSP" preferences. fetch reads a number from SpacexServiceSupport and stores 1 or
 * 0 by comparing it with the clock; clear stores -1 and forceYasuo stores 1.
 */
package com.alibaba.wireless.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SwitchBootstrap {
    public static String sSpacexQualityGroup = "com.alibaba.wireless.quality";
    private static class SwitchBootstrapInstance{
        private static final SwitchBootstrap single = new SwitchBootstrap();
    }

    private SwitchBootstrap(){
    }

    public static SwitchBootstrap getInstance(){
        return SwitchBootstrapInstance.single;
    }

    public boolean useYasuoBootstrap(Context context) {
        // Only values above zero count, so the -1 from clear turns it off.
        return getYasuoBootstrap(context) > 0;
    }

    public void fetch(Context context) {
        try {
            // A failed lookup or cast throws into the empty catch and leaves the stored flag
            // unchanged.
            JSONObject bootStrap = (JSONObject) SpacexServiceSupport.instance().getData(sSpacexQualityGroup, "yasuo_bootstrap");
            if (bootStrap == null) {
                return;
            }

            Integer num = bootStrap.getInteger("useYasuoBootstrap96");
            if (num != null) {
                long timestamp = System.currentTimeMillis();
                // Last digit of the current second, 0 to 9; with num 3 the stored flag is 1 only
                // when that digit is 0, 1 or 2.
                int nowNum = (int) ((timestamp / 1000) % 10);
                boolean ret = nowNum < num;
                updateYasuoBootstrap(context, ret ? 1 : 0);
            }
        } catch (Exception e) {
        }
    }

    private void updateYasuoBootstrap(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("yasuo_bootstrap", value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    private int getYasuoBootstrap(Context context) {
        // A missing key reads as 1, so the flag is on until something stores 0 or -1.
        return context.getSharedPreferences("launcherSP", Context.MODE_PRIVATE).getInt("yasuo_bootstrap", 1);
    }

    public void clear(Context context) {
        updateYasuoBootstrap(context, -1);
    }

    public void forceYasuo(Context context) {
        updateYasuoBootstrap(context, 1);
    }
}

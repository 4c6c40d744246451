package com.alibaba.wireless.winport.helper;

import android.app.Activity;

import com.alibaba.wireless.shop.memory.ActivityInstanceManager;

/**
 * The native shop pages join the shop's page stack, so together with the rendered shops only the
 * configured number stay open.
 */
public class WNActivityStackHelper {

    public static void push(Activity activity) {
        ActivityInstanceManager.getInstance().checkAtCreate(activity);
    }

    public static void pop(Activity activity) {
        ActivityInstanceManager.getInstance().checkAtDestory(activity);
    }

    private WNActivityStackHelper() {
    }
}

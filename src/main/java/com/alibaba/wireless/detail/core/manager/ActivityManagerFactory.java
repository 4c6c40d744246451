/*
 * Hands out one shared activity manager: the idle-handler version on Android M and later, and the
 * handler-posting version before that.
 */
package com.alibaba.wireless.detail.core.manager;

import android.os.Build;

import com.alibaba.wireless.detail.core.IActivityManager;

/**
 * Activity 管理器工厂方法
 */
public class ActivityManagerFactory {

    private static IActivityManager instance;
    private static boolean isInit = false;

    public static IActivityManager create() {
        // init returns at once when an instance exists, so repeated calls keep the first manager.
        if(!isInit){
            init();
        }
        return instance;
    }

    private static void init() {
        if (instance == null) {
            synchronized (ActivityManagerFactory.class) {
                if (instance == null) {
                    // ActivityManagerSupportM calls Looper.getQueue, which needs API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        instance = new ActivityManagerSupportM();
                    } else {
                        instance = new ActivityManagerSupport();
                    }
                }
            }
        }
    }
}

/*
 * Sends shop debug and error messages to the app's Log class. The one-argument forms fill in
 * SHOP_TAG as the tag. startTime is a public static field that any caller can share.
 */
package com.alibaba.wireless.shop.utils;

import com.alibaba.wireless.core.util.Log;

public class ShopLogUtils {

    public static final String SHOP_TAG = "1688_shop";
    
    public static long startTime;
    
    public static void performaceLog(String tag, long start){
    }
    
    /**
     * Delegates to the two-argument overload, so every message logged through this class carries a
     * tag.
     */
    public static void d(String log){
        d(SHOP_TAG, log);
    }
    
    public static void d(String tag, String msg){
        Log.d(tag, msg);
    }
    
    public static void e(String msg){
        e(SHOP_TAG, msg);
    }
    
    public static void e(String tag, String msg){
        Log.e(tag, msg);
    }
}

/*
 * Process-wide mutable settings. The HTTPS switch is read by the winport URL converter, and a
 * launch class and a view id are stored by setters and returned by getters.
 */
package com.alibaba.wireless.shop.utils;

public class WNConfig {

    public static  boolean IS_HTTPS = true;
    private static Class sClass;
    private static int logoLeftTag;
    public static void setLaunchClass(Class clazz){
        sClass = clazz;
    }
    
    public static void setLogoLeftTag(int id) {
        logoLeftTag = id;
    }
    
    public static Class getClazz(){
        return sClass;
    }
    
    public static int getLogoLeftTag() {
        return logoLeftTag;
    }
}

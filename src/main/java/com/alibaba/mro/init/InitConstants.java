/*
 * Holds app IDs, keys and secrets as public static final values for other initialization code to
 * read.
 */
package com.alibaba.mro.init;

public class InitConstants {
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    public static final String OPPO_APPKEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APPSECRET = "YOUR_OPPO_APP_SECRET";

    public static final String IM_APP_KEY ="YOUR_IM_APP_KEY";
    public static final int IM_APP_ID = 0;
}

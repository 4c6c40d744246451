/*
 * Static settings for the chat module: app id and key, push credentials, a smiley count, and two
 * volatile display switches that default to true.
 */
package com.alibaba.wireless.wangwang.core;

public class WXConfig {
    public static int wwAppid;
    public static String wwAppkey;
    public static String miPushAppId;
    public static String miPushAppKey;
    public static final String Drawable = "drawable";
    public static final int SMILE_COUNT = 99;
    public static volatile boolean isDetailVisible = true;
    public static volatile boolean isOpenH5Message = true;
}

/*
 * Shared mutable static settings for the home page: ARGB colour ints, an invalidHeight marker of
 * -1, and character limits for search words, tags, descriptions and extra data.
 */
package com.alibaba.wireless.home.config;

public class LithoConfiguration {
    public static int grayForeground = 0x0A000000;
    public static int grayBackground = 0xFFF7F7F7;
    public static int backgroundColor = 0xFFFFFFFF;
    public static int pageBackgroundColor = 0xFFEEEEEE;
    public static int invalidHeight = -1;

    //搜索词最大⻓度
    public static int maxMainTitleLength = 6;
    //搜索词标签最大⻓度
    public static int maxTagLength = 6;
    //搜索词描述最大⻓度
    public static int maxDesLength = 15;
    //更多数据最大文字数
    public static int maxSubTitleLength = 9;
}

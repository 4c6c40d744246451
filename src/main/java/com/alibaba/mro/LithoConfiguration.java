/*
 * Holds mutable static layout defaults: an invalidHeight of -1, four colour ints and maximum
 * lengths for titles, descriptions and tags.
 */
package com.alibaba.mro;

public class LithoConfiguration {
    public static int invalidHeight = -1;
    public static int backgroundColor = 0xFFFFFFFF;
    public static int pageBackgroundColor = 0xFFeeeeee;
    public static int grayBackground = 0xFFf7f7f7;
    public static int grayForeground = 0x0A000000;

    public static int maxMainTitleLength = 6;
    public static int maxSubTitleLength = 9;
    public static int maxDesLength = 15;
    public static int maxTagLength = 6;
}

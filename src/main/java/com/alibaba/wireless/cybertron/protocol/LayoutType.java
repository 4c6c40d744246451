/*
 * These layoutType strings in a child's styleBinding make CTPageComponent move that child into the
 * matching side list.
 */
package com.alibaba.wireless.cybertron.protocol;

public interface LayoutType {
    public static final String LAYOUT_BOTTOM = "bottom";
    public static final String LAYOUT_TOP = "top";
    /**
     * 浮标型：浮标样式
     */
    public static final String LAYOUT_FLOAT = "float";
    /**
     * 固定
     */
    public static final String LAYOUT_PIN = "pin";
    /**
     * 折叠
     */
    public static final String LAYOUT_FOLD = "fold";
}

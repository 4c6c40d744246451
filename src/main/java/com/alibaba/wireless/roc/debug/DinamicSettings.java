/*
 * Holds one static debug-tool flag; the private constructor prevents instances.
 */
package com.alibaba.wireless.roc.debug;

/**
 * @hide
 */
public class DinamicSettings {

    /**
     * 全链路调试工具是否开关。默认是false。
     */
    public static boolean isDinamicToolOpen;

    private DinamicSettings() {

    }
}

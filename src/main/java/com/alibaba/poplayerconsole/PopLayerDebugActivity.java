package com.alibaba.poplayerconsole;

/**
 * The pop layer's debug switch: console lines are printed only while debugging, which nothing
 * in this build starts.
 */
public class PopLayerDebugActivity {

    public static boolean isStartDebug() {
        return false;
    }
}

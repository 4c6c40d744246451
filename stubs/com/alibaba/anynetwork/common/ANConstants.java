// Stand-in for the AnyNetwork SDK (com.alibaba.anynetwork), which can't be had:
// its switches.
package com.alibaba.anynetwork.common;

public class ANConstants {
    public static boolean DEBUG = false;
}

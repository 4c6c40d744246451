/*
 * Holds a one-way flag that initialize sets and hasInitialized reports.
 */
package com.alibaba.wireless.shop.router;

public class ShopRuleInitializer {
    private static volatile boolean mInit = false;

    public static void initialize() {
        if (mInit) {
            return;
        }

        mInit = true;
    }

    public static boolean hasInitialized() {
        return mInit;
    }
}

/*
 * Provides a static init entry point whose body is empty.
 */
package com.alibaba.wireless.detail;

public class OfferDetailManager {

    public static void init() {
    }

}

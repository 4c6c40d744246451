package com.alibaba.wireless.detail_dx;

/**
 * Pool of the offer detail's DinamicX components, set up once before a page that shows offers
 * (the workbench tabs) is built. No pooled component is read anywhere yet, so setting up only
 * marks the pool ready.
 */
public class DXOfferComponentPool {

    private static boolean sInited;

    public static synchronized void init() {
        sInited = true;
    }
}

package com.alibaba.wireless.container.miniapp;

/**
 * Start-up of the mini-app container. This app ships no mini apps, so there is nothing to set up.
 */
public class MiniAppInitTask {

    public static void init() {
    }
}

package com.alibaba.wireless.uone;

/**
 * Start-up of the Uone module. This app registers nothing with it, so there is nothing to set up.
 */
public class UoneInit {

    public static void init() {
    }
}

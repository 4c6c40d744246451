package com.alibaba.wireless.windvane.web;

/**
 * Which urls the server config says stay in the current web view rather than being routed. No
 * such config reaches this build, so none is listed and every url is routed as usual.
 */
public class LoadConfigDataUtil {

    public static boolean isCurrentWebViewLoad(String url) {
        return false;
    }
}

package com.alibaba.wireless.config;

/**
 * Which sign-in page the app shows: 1 the login SDK's own page, 2 the site's member page (set from
 * the member service's "show_1688_login" config).
 */
public class LoginConfig {

    public static int loginUI = 1;
}

package com.alibaba.wireless.net;

import com.alibaba.wireless.net.session.IRemoteLogin;

import java.util.Map;

/**
 * What the net service reads about the signed-in user: session, user id, and how to sign in.
 */
public interface NetSingleServiceConfig {

    String getSid();

    String getEcode();

    String getUserId();

    IRemoteLogin getRemoteLogin();

    Map getExtraRequestParam();
}

package com.alibaba.wireless.search.aksearch.init;

/**
 * The user, device and app values that search requests send.
 */
public interface ConstantAdapter {
    String getLoginMemberId();

    String getLoginUserId();

    String getCenterLongi();

    String getCenterLati();

    String getCity();

    String getDeviceID();

    String getUtdid();

    boolean isUpgradeSearch();

    String getAppVersion();

    String getAppName();

    String getUserAgent();
}

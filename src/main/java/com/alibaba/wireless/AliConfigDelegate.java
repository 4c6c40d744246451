package com.alibaba.wireless;

import java.util.HashMap;

/**
 * The host app's configuration as AliConfig hands it out: environment, keys, resources, phone
 * identity and a small key-value store.
 */
public interface AliConfigDelegate {

    boolean isOnline();

    int getENV_KEY();

    boolean isOpenEnivChanged();

    void setOpenEnivChanged(boolean isOpen);

    void changeEnv(int envKey);

    String getAppKey();

    String getString(int stringId);

    int getInteger(int resId);

    String getTTID();

    boolean getBoolean(int resId);

    String getOsVersion();

    String getOsImei();

    String getOsImsi();

    String getPhoneType();

    HashMap<String, String> parseUrlParams(String queryString);

    void putCacheKeyContent(String keyName, String content);

    String getCacheKeyContent(String keyName);
}

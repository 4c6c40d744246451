package com.alibaba.wireless.sharelibrary.app;

import android.content.Intent;

import com.alibaba.wireless.sharelibrary.IBundleBase;

import java.util.HashMap;

/**
 * What the host app tells its modules: IM parameters, the home and IM intents, notification icons
 * and the default provider authority.
 */
public interface IApp extends IBundleBase {

    HashMap<String, Object> getWWParams();

    Intent getWangwangIntent();

    Intent getHomeIntent();

    int getNotifyBigIcon();

    int getNotifySmallIcon();

    String getNotifySmallIconBackgroundColor();

    String getDefaultProviderAuthority();
}

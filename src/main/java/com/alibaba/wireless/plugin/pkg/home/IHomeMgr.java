package com.alibaba.wireless.plugin.pkg.home;

import android.app.Activity;

/**
 * Keeps the home screen and answers whether it is active (created or resumed) or alive.
 */
public interface IHomeMgr {

    void setHomeActivity(Activity act);

    boolean isHomeActive();

    boolean isHomeAlive();

    Activity getHomeActivity();
}

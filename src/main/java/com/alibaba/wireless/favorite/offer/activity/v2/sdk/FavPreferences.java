/*
 * Keeps favorites settings in the "fav_config" preference file through one lazily created shared
 * instance; the only setting is a first-entry flag, which reads true until setFirstIn stores
 * false.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class FavPreferences extends BasePreferences {

    private String PREF_NAME_COMMON = "fav_config";

    private static FavPreferences mInstance;

    public FavPreferences() {
        mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }


    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static FavPreferences getInstance() {
        if (null == mInstance) {
            mInstance = new FavPreferences();
        }
        return mInstance;
    }

    public boolean isFirstIn() {
        return getBoolean("is_first_enter_fav", true);
    }

    public void setFirstIn() {
        setBoolean("is_first_enter_fav", false);
    }



}

/*
 * A single shared preferences store whose name is "wv_common_config" followed by a tag.
 */
package com.alibaba.wireless.compute.runtime;

import android.content.Context;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

/**
 * wv公共的配置
 */
public class WVCommonPreferences extends BasePreferences {
    private static WVCommonPreferences mInstance;
    private String PREF_NAME_COMMON = "wv_common_config";

    private WVCommonPreferences(Context context, String tag) {
        mContext = context;
        PREF_NAME_COMMON = PREF_NAME_COMMON + tag;
    }

    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    /**
     * The tag is used only on the first call. Later calls return the same instance, even when they
     * pass a different tag.
     */
    public synchronized static WVCommonPreferences getInstance(String tag) {
        if (mInstance == null) {
            mInstance = new WVCommonPreferences(AppUtil.getApplication(), tag);
        }
        return mInstance;
    }

}

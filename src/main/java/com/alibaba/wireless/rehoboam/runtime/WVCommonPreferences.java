/*
 * A singleton SharedPreferences wrapper whose file name is "wv_common_config" with envStr
 * appended. Only the envStr from the first getInstance call takes effect; later calls return the
 * same instance whatever they pass.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.content.Context;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class WVCommonPreferences extends BasePreferences {
    private static WVCommonPreferences mInstance;
    private String PREF_NAME_COMMON = "wv_common_config";

    private WVCommonPreferences(Context mContext, String envStr) {
        this.mContext = mContext;
        // No separator is added, so an envStr of "test" gives "wv_common_configtest".
        this.PREF_NAME_COMMON = PREF_NAME_COMMON + envStr;
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    public static synchronized WVCommonPreferences getInstance(String envStr) {
        if (mInstance == null) {
            mInstance = new WVCommonPreferences(AppUtil.getApplication(), envStr);
        }
        return mInstance;
    }


}

/*
 * BasePreferences backed by the "common_config" file. The shared instance keeps the Context from
 * the first getInstance call and ignores the contexts passed later.
 */
package com.alibaba.wireless;

import android.content.Context;

public class CommonPreferences extends BasePreferences {

    private String PREF_NAME_COMMON = "common_config";

    public CommonPreferences(Context context) {
        mContext = context;
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    private static CommonPreferences mInstance;

    public static synchronized CommonPreferences getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new CommonPreferences(context);
        }
        return mInstance;
    }


}

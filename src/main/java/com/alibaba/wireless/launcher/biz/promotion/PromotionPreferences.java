/*
 * Lazily created, process-wide preferences store named "promotion_config". getInstance builds it
 * on the first call and returns that same object afterwards, and the constructor binds it to the
 * application from AppUtil.
 */
package com.alibaba.wireless.launcher.biz.promotion;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class PromotionPreferences extends BasePreferences {
    private static PromotionPreferences mInstance;
    private String PREF_NAME_COMMON = "promotion_config";

    public PromotionPreferences() {
        this.mContext = AppUtil.getApplication();
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each create their own
     * instance.
     */
    public static synchronized PromotionPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new PromotionPreferences();
        }
        return mInstance;
    }
}

/*
 * Singleton holding two boolean pop-layer flags in the preference file named "interaction", with
 * reads and writes done through BasePreferences. Each getter returns false until its setter has
 * stored a value.
 */
package com.alibaba.wireless.divine_interaction.poplayer.util;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.util.AppUtil;

public class AliPoplayerSharedPreferences extends BasePreferences {
    private static final String SHARE_PREFERENCE_NAME = "interaction";

    public static final String KEY_POPLAYER_FIRST_DISPLAY = "poplayer_first_display";
    public static final String KEY_POPLAYER_FIRST_POP = "poplayer_first_pop";

    private AliPoplayerSharedPreferences() {
        // The application object serves as the context, so the instance does not depend on any
        // screen's lifetime.
        this.mContext = AppUtil.getApplication();
    }

    public void setPoplayerFirstDisplay(boolean value) {
        setBoolean(KEY_POPLAYER_FIRST_DISPLAY, value);
    }

    public boolean getPoplayerFirstDisplay() {
        return getBoolean(KEY_POPLAYER_FIRST_DISPLAY, false);
    }



    public void setPoplayerFirstPop(boolean value) {
        setBoolean(KEY_POPLAYER_FIRST_POP, value);
    }

    public boolean getPoplayerFirstPop() {
        return getBoolean(KEY_POPLAYER_FIRST_POP, false);
    }

    public static AliPoplayerSharedPreferences getInstance() {
        return AliPoplayerSharedPreferencesHolder.INSTANCE;
    }

    /**
     * Holder class: the instance is created on the first getInstance call.
     */
    static class AliPoplayerSharedPreferencesHolder {
        public static AliPoplayerSharedPreferences INSTANCE = new AliPoplayerSharedPreferences();
    }

    @Override
    protected String getPreferenceName() {
        // Gives BasePreferences the preference file name.
        return SHARE_PREFERENCE_NAME;
    }
}

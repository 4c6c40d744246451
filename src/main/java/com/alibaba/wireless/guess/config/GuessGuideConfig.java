/*
 * Remembers whether the guess-list guide has been shown by keeping one flag in memory and a copy
 * in preferences. The single instance reads the stored value once, when it is created.
 * updateConfig writes both copies, and shouldShowGuide answers from memory only.
 */
package com.alibaba.wireless.guess.config;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;

public class GuessGuideConfig {

    private static final String SP_KEY_GUESS_GUIDE_CONFIG = "guess_guide_config";

    private CommonPreferences sp;

    private boolean hasShowGuide;

    public static GuessGuideConfig getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * With the holder idiom, the instance and its preference read are created on the first
     * getInstance call.
     */
    private static class Singleton {
        private static final GuessGuideConfig INSTANCE = new GuessGuideConfig();
    }

    private GuessGuideConfig() {
        sp = CommonPreferences.getInstance(AppUtil.getApplication());
        loadConfig();
    }

    private void loadConfig() {
        hasShowGuide = sp.getBoolean(SP_KEY_GUESS_GUIDE_CONFIG, false);
    }

    public void updateConfig(boolean hasShowGuide) {
        this.hasShowGuide = hasShowGuide;
        sp.setBoolean(SP_KEY_GUESS_GUIDE_CONFIG, this.hasShowGuide);
    }

    /**
     * Stays true until updateConfig(true) has run, in this launch or an earlier one.
     */
    public boolean shouldShowGuide() {
        return !hasShowGuide;
    }
}

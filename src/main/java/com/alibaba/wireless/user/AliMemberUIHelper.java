package com.alibaba.wireless.user;

/**
 * Keeps the app's look for the sign-in pages (its brand logo) and hands it to them; none is set
 * unless the app sets one, and the pages then keep their own.
 */
public class AliMemberUIHelper {

    private static final AliMemberUIHelper INSTANCE = new AliMemberUIHelper();

    private UIConfig mUIConfig;

    public static AliMemberUIHelper getInstance() {
        return INSTANCE;
    }

    public UIConfig getUIConfig() {
        return mUIConfig;
    }

    public void setUIConfig(UIConfig config) {
        mUIConfig = config;
    }

    /**
     * The sign-in pages' look: the drawable of the brand logo, 0 for none.
     */
    public static class UIConfig {
        private final int mLoginBrand;

        public UIConfig(int loginBrand) {
            mLoginBrand = loginBrand;
        }

        public int getLoginBrand() {
            return mLoginBrand;
        }
    }
}

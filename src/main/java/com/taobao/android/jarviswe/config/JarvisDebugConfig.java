package com.taobao.android.jarviswe.config;

import android.content.Context;

/**
 * The engine's debug settings, set by the developer's debug screen: in debug the engine logs its
 * info lines too.
 */
public class JarvisDebugConfig {

    private boolean mIsDebug;

    public JarvisDebugConfig(Context context) {
    }

    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public boolean isDebug() {
        return mIsDebug;
    }
}

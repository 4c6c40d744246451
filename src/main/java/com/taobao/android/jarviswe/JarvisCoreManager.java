package com.taobao.android.jarviswe;

import android.os.Build;

import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.orange.OrangeConfig;

/**
 * Holds what the engine deploys from: the device check and the remote config (the "jarvis_config"
 * namespace: its "scenes" value and one value a named resource).
 */
public class JarvisCoreManager {

    private static final String NAMESPACE = "jarvis_config";
    private static final JarvisCoreManager INSTANCE = new JarvisCoreManager();

    private final InitChecker mInitChecker = new InitChecker();
    private final IOrangeConfig mOrangeConfig = new IOrangeConfig() {
        @Override
        public String getSceneConfig() {
            return OrangeConfig.getInstance().getConfig(NAMESPACE, "scenes", null);
        }

        @Override
        public String getResourceByName(String name) {
            return OrangeConfig.getInstance().getConfig(NAMESPACE, name, null);
        }
    };

    public static JarvisCoreManager getInstance() {
        return INSTANCE;
    }

    public InitChecker getInitChecker() {
        return mInitChecker;
    }

    public IOrangeConfig getOrangeConfig() {
        return mOrangeConfig;
    }

    /**
     * Whether this device can run the engine's models (Android 5.0 and later).
     */
    public static class InitChecker {
        public boolean isDeviceSupport() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }
}

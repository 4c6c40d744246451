// Stand-in for the image strategy's set-up (com.taobao.tao.image.ImageInitBusinss): keeps the app's
// hooks and, on a config change, reads the default quality suffix through them. ImageStrategyDecider
// sizes CDN URLs with it.
package com.taobao.tao.image;

import android.app.Application;

public class ImageInitBusinss {

    public static final String CONFIG_GROUP = "android_image_strategy_config";
    public static final String DEFAULT_QUALITY = "q90";

    private static volatile ImageInitBusinss instance;

    private final Application application;
    private final IImageStrategySupport support;
    private volatile String quality = DEFAULT_QUALITY;

    private ImageInitBusinss(Application application, IImageStrategySupport support) {
        this.application = application;
        this.support = support;
    }

    public static synchronized ImageInitBusinss newInstance(Application application, IImageStrategySupport support) {
        instance = new ImageInitBusinss(application, support);
        return instance;
    }

    public static ImageInitBusinss getInstance() {
        return instance;
    }

    public IImageStrategySupport getStrategySupport() {
        return support;
    }

    public String getQuality() {
        return quality;
    }

    public void notifyConfigsChange() {
        String value = support.getConfigString(CONFIG_GROUP, "default", DEFAULT_QUALITY);
        quality = value == null || value.isEmpty() ? DEFAULT_QUALITY : value;
    }
}

package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.app.Application;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;

/**
 * The app's pop-up layer, configured from the pop layer config group through TBConfigAdapter,
 * joined to navigation, views and checks through TBFaceAdapter and logging through TBLogAdapter; its track config is read at setup and again on each config
 * update, which refreshes it only once it is set up (isInited).
 */
public class TBPopLayer extends PopLayer {

    /** The page domain of the layers and the config group that holds them. */
    public static final int DOMAIN_PAGE = 1;
    public static final String CONFIG_GROUP = "android_poplayer";

    private volatile boolean mInited;

    public TBPopLayer() {
        super(new TBFaceAdapter(), new TBConfigAdapter(DOMAIN_PAGE, CONFIG_GROUP), new TBLogAdapter());
    }

    @Override
    public void setup(Application application) {
        super.setup(application);
        OrangeConfigManager.instance().updateConfig();
        mInited = true;
    }

    @Override
    public void updateCacheConfigAsync(int domain, String version) {
        OrangeConfigManager.instance().updateConfig();
        super.updateCacheConfigAsync(domain, version);
    }

    public boolean isInited() {
        return mInited;
    }
}

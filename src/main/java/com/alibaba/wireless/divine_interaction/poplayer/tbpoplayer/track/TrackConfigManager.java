package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track;

import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;
import com.alibaba.wireless.util.AppUtil;
import com.ut.device.UTDevice;

/**
 * The pop layer's log and monitor switches, asked of this process's config (the main process's
 * own, or over AIDL from a sub process), and the device id that levels it.
 */
public class TrackConfigManager {

    private static final TrackConfigManager INSTANCE = new TrackConfigManager();

    public final String UTDID = UTDevice.getUtdid(AppUtil.getApplication());

    public static TrackConfigManager instance() {
        return INSTANCE;
    }

    public boolean getTLogCategoryEnable(String category, int logLevel) {
        return OrangeConfigManager.instance().getTLogCategoryEnable(category, logLevel);
    }

    public boolean getAppMonitorEnable() {
        return OrangeConfigManager.instance().getAppMonitorEnable();
    }
}

/*
 * Holds one process-wide IHygeaConfig and answers whether logs should be uploaded, asking it when
 * set and otherwise falling back to the static HygeaLogConfig.sUploadHygeaLog flag.
 */
package com.alibaba.wireless.divine.support.config;

import com.alibaba.wireless.divine.support.log.HygeaLogConfig;

public class HygeaConfigManager {

    private static HygeaConfigManager sInstance = new HygeaConfigManager();

    private IHygeaConfig mConfig;

    public static HygeaConfigManager getInstance() {
        return sInstance;
    }

    public void setConfig(IHygeaConfig config) {
        mConfig = config;
    }

    public boolean isUploadLog() {
        if (mConfig != null) {
            return mConfig.isUploadLog();
        } else {
            return HygeaLogConfig.sUploadHygeaLog;
        }
    }
}

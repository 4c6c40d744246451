/*
 * Holds the global switch canLog, a default module rule and a map of named module rules, all of
 * which are set and read through plain accessors.
 */
package com.alibaba.wireless.dlog.init;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DLogConfig implements IMTOPDataObject {
    /**
     * The class only stores this switch and does not check it.
     */
    private boolean canLog;
    private DLogModuleConfig defaultModule;
    private Map<String, DLogModuleConfig> otherModules;


    public boolean isCanLog() {
        return canLog;
    }

    public void setCanLog(boolean canLog) {
        this.canLog = canLog;
    }

    public DLogModuleConfig getDefaultModule() {
        return defaultModule;
    }

    public void setDefaultModule(DLogModuleConfig defaultModule) {
        this.defaultModule = defaultModule;
    }

    public Map<String, DLogModuleConfig> getOtherModules() {
        return otherModules;
    }

    public void setOtherModules(Map<String, DLogModuleConfig> otherModules) {
        this.otherModules = otherModules;
    }

    /**
     * The result is null both when no map has been set and when the key is missing, so callers
     * cannot tell these two cases apart.
     */
    public DLogModuleConfig getModuleConfig(String key) {
        return otherModules == null ? null : otherModules.get(key);
    }
}

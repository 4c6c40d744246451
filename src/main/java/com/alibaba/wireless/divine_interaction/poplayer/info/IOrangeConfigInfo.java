package com.alibaba.wireless.divine_interaction.poplayer.info;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pop layer's switches from remote config: the main process keeps them (OrangeConfigManager),
 * other processes ask it over AIDL (OrangeConfigSubAdapter).
 */
public interface IOrangeConfigInfo {

    void updateConfig();

    CopyOnWriteArrayList<String> getInValidActivities();

    void setInValidActivities(CopyOnWriteArrayList<String> inValidActivities);

    CopyOnWriteArrayList<String> getInValidWindvaneMethods();

    void setInValidWindvaneMethods(CopyOnWriteArrayList<String> inValidWindvaneMethods);

    String getCrowdToken();

    void setCrowdToken(String token);

    long getCrowdTimeout();

    void setCrowdTimeout(long timeout);

    boolean getTLogCategoryEnable(String configKey, int logLevel);

    boolean getUTEnable(String utCategory, BaseConfigItem configItem);

    boolean getUTCategoryEnable(String utCategory, BaseConfigItem configItem, boolean defValue);

    boolean getAppMonitorEnable();

    boolean getAppMonitorPointEnable(String point);

    void updateSubProcessShouldPop(String rate);

    boolean isSubProcessShouldPop();

    boolean isAbEnable();

    void setIsAbEnable(boolean isAbEnable);

    CopyOnWriteArrayList<String> getEnableABConfigKey();

    void setEnableABConfigKey(CopyOnWriteArrayList<String> enableABConfigKey);

    void updateIsIncrementEnable(boolean isIncrementEnable);

    void updateIncrementMaxEffectTime(long timeInS);
}

/*
 * Serves IOrangeConfigInfo outside the main process by forwarding each read to the
 * TBPopAidlInfoManager singleton. Setters and update methods have empty bodies, so setting values
 * through this adapter has no effect. The list getters return fresh copies, so caller edits never
 * reach the manager's data. The single instance is created lazily through a holder class.
 */
package com.alibaba.wireless.divine_interaction.poplayer.info;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.wireless.divine_interaction.poplayer.aidlManager.TBPopAidlInfoManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 适用于其他进程使用，需要通过AIDL获取配置
 *
 */
public class OrangeConfigSubAdapter implements IOrangeConfigInfo {
    /**
     * Returns the same adapter on every call; OrangeConfigManager.instance() hands it out in
     * non-main processes.
     */
    public static OrangeConfigSubAdapter instance(){
        return SingletonHolder.instance;
    }

    private static class SingletonHolder{
        private static OrangeConfigSubAdapter instance = new OrangeConfigSubAdapter();
    }

    @Override
    public void updateConfig() {
    }

    @Override
    public CopyOnWriteArrayList<String> getInValidActivities() {
        // Builds a new list from the manager's result on each call. A null result would make the
        // CopyOnWriteArrayList copy constructor throw.
        return new CopyOnWriteArrayList<String>(TBPopAidlInfoManager.instance().getInValidActivities());
    }

    @Override
    public void setInValidActivities(CopyOnWriteArrayList<String> inValidActivities) {

    }

    @Override
    public CopyOnWriteArrayList<String> getInValidWindvaneMethods() {
        return new CopyOnWriteArrayList<String>(TBPopAidlInfoManager.instance().getInValidWindvaneMehods());
    }

    @Override
    public void setInValidWindvaneMethods(CopyOnWriteArrayList<String> inValidWindvaneMethods) {

    }

    @Override
    public String getCrowdToken() {
        // Read from the manager on every call; nothing is cached here.
        return TBPopAidlInfoManager.instance().getCrowdToken();
    }

    @Override
    public void setCrowdToken(String token) {

    }

    @Override
    public long getCrowdTimeout() {
        return TBPopAidlInfoManager.instance().getCrowdTimeout();
    }

    @Override
    public void setCrowdTimeout(long timeoutMs) {

    }

    @Override
    public boolean getTLogCategoryEnable(String configKey,int logLevel) {
        return TBPopAidlInfoManager.instance().getTLogCategoryEnable(configKey,logLevel);
    }

    @Override
    public boolean getUTEnable(String utCategory, BaseConfigItem configItem) {
        return TBPopAidlInfoManager.instance().getUTEnable(utCategory, configItem);
    }

    @Override
    public boolean getUTCategoryEnable(String utCatetory, BaseConfigItem configItem, boolean defValue) {
        return TBPopAidlInfoManager.instance().getUTCategoryEnable(utCatetory, configItem, defValue);
    }

    @Override
    public boolean getAppMonitorEnable() {
        return TBPopAidlInfoManager.instance().getAppMonitorEnable();
    }

    @Override
    public boolean getAppMonitorPointEnable(String point) {
        return TBPopAidlInfoManager.instance().getAppMonitorPointEnable(point);
    }

    @Override
    public void updateSubProcessShouldPop(String rate){
    }

    @Override
    public boolean isSubProcessShouldPop(){
        return TBPopAidlInfoManager.instance().isSubProcessShouldPop();
    }

    @Override
    public boolean isAbEnable() {
        return TBPopAidlInfoManager.instance().isAbEnable();
    }

    @Override
    public void setIsAbEnable(boolean isAbEnable) {

    }

    @Override
    public CopyOnWriteArrayList<String> getEnableABConfigKey() {
        // Copied like the other list getters, so callers cannot change the manager's list.
        return new CopyOnWriteArrayList<>(TBPopAidlInfoManager.instance().getEnableABConfigKey());
    }

    @Override
    public void setEnableABConfigKey(CopyOnWriteArrayList<String> enableABConfigKey) {

    }

    @Override
    public void updateIsIncrementEnable(boolean isIncrementEnable) {

    }

    @Override
    public void updateIncrementMaxEffectTime(long timeInS) {

    }

}

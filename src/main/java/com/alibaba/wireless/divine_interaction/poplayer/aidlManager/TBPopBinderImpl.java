/*
 * Service side of the pop-layer AIDL interface: each method forwards to OrangeConfigManager for
 * configuration switches and lists, or to PopBindInfoManager for stored bind values, and returns
 * the result unchanged. It keeps no state of its own. When the client runs in another process,
 * calls arrive on binder threads, so the managers may be reached from several threads at once.
 */
package com.alibaba.wireless.divine_interaction.poplayer.aidlManager;

import android.os.RemoteException;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.wireless.divine_interaction.ITBPopAidlInterface;
import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopBindInfoManager;

import java.util.List;

public class TBPopBinderImpl extends ITBPopAidlInterface.Stub {
    public TBPopBinderImpl () {

    }

    /**
     * Write path for the sub-process pop switch; the string value is handed unchanged to
     * OrangeConfigManager.
     */
    @Override
    public void updateSubProcessShouldPop(String value) throws RemoteException {
        OrangeConfigManager.instance().updateSubProcessShouldPop(value);
    }

    @Override
    public boolean isSubProcessShouldPop() throws RemoteException {
        return OrangeConfigManager.instance().isSubProcessShouldPop();
    }

    @Override
    public List<String> getInValidActivities() {
        return OrangeConfigManager.instance().getInValidActivities();
    }

    @Override
    public List<String> getInValidWindvaneMehods() {
        // Forwards to getInValidWindvaneMethods; the interface method keeps its own spelling.
        return OrangeConfigManager.instance().getInValidWindvaneMethods();
    }

    @Override
    public String getCrowdToken() throws RemoteException {
        return OrangeConfigManager.instance().getCrowdToken();
    }

    @Override
    public long getCrowdTimeout() throws RemoteException {
        return OrangeConfigManager.instance().getCrowdTimeout();
    }

    @Override
    public boolean getTLogCategoryEnable(String configKey, int retrivalCount) {
        return OrangeConfigManager.instance().getTLogCategoryEnable(configKey, retrivalCount);
    }

    @Override
    public boolean getUTEnable(String command, BaseConfigItem baseConfigItem) {
        return OrangeConfigManager.instance().getUTEnable(command, baseConfigItem);
    }

    @Override
    public boolean getUTCategoryEnable(String configKey, BaseConfigItem baseConfigItem, boolean isDefaultItem) {
        return OrangeConfigManager.instance().getUTCategoryEnable(configKey, baseConfigItem, isDefaultItem);
    }

    @Override
    public boolean getAppMonitorEnable() {
        return OrangeConfigManager.instance().getAppMonitorEnable();
    }

    @Override
    public boolean getAppMonitorPointEnable(String configKey) {
        return OrangeConfigManager.instance().getAppMonitorPointEnable(configKey);
    }

    /**
     * Arguments are positional: the client manager sends (name, uuid, key), so its uuid arrives
     * here as key and its key as value.
     */
    @Override
    public boolean putGlobalBindInfo(String namespace, String key, String value) {
        return PopBindInfoManager.instance().putInfo(namespace, key, value);
    }

    /**
     * Same positional mapping: the client's third argument, named key there, arrives here as
     * scope.
     */
    @Override
    public String getGlobalBindInfo(String namespace, String key, String scope) {
        return PopBindInfoManager.instance().getInfo(namespace, key, scope);
    }

    @Override
    public String readValueFromNative(String namespace, String key) {
        return PopBindInfoManager.instance().readValueFromNative (namespace, key);
    }

    @Override
    public boolean bindValueToNative(String namespace, String key) {
        return PopBindInfoManager.instance().bindValueToNative(namespace, key);
    }

    @Override
    public void cleanGlobalBindInfo(String namespace) {
        PopBindInfoManager.instance().cleanInfo(namespace);
    }

    @Override
    public boolean isAbEnable() throws RemoteException {
        return OrangeConfigManager.instance().isAbEnable();
    }

    @Override
    public List<String> getEnableABConfigKey() throws RemoteException {
        return OrangeConfigManager.instance().getEnableABConfigKey();
    }
}

/*
 * Singleton IPopBindInfo that passes every call straight to TBPopAidlInfoManager.instance() and
 * returns its result unchanged. putInfo, getInfo and cleanInfo map to the manager's global
 * bind-info methods, and the two native methods map to the manager methods of the same names.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info;

import com.alibaba.wireless.divine_interaction.poplayer.aidlManager.TBPopAidlInfoManager;

public class PopBindSubAdapter implements IPopBindInfo {
    public static  IPopBindInfo instance(){
        return SingletonHolder.instance;
    }

    @Override
    public boolean putInfo(String targetPackageName, String bizName, String data) {
        return TBPopAidlInfoManager.instance().putGlobalBindInfo(targetPackageName,
                bizName,
                data);
    }

    @Override
    public String getInfo(String targetPackageName, String bizName, String selectType) {
        return TBPopAidlInfoManager.instance().getGlobalBindInfo(targetPackageName,
                bizName,
                selectType);
    }

    @Override
    public String readValueFromNative(String biz, String keyField) {
        return TBPopAidlInfoManager.instance().readValueFromNative(biz, keyField);
    }

    @Override
    public boolean bindValueToNative(String biz, String data) {
        return TBPopAidlInfoManager.instance().bindValueToNative(biz, data);
    }

    @Override
    public void cleanInfo(String biz) {
        TBPopAidlInfoManager.instance().cleanGlobalBindInfo(biz);
    }

    /**
     * Holder idiom: the single instance is created when instance() first touches this class, and
     * JVM class initialization keeps two threads from each creating one.
     */
    private static class SingletonHolder {
        private static IPopBindInfo instance = new PopBindSubAdapter();
    }
}

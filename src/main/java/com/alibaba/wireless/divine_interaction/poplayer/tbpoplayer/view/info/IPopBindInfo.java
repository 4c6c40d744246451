package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info;

/**
 * Data a layer binds for other pages and layers: the main process keeps it (PopBindInfoManager),
 * other processes reach it over AIDL (PopBindSubAdapter).
 */
public interface IPopBindInfo {

    boolean putInfo(String targetPackageName, String bizName, String data);

    String getInfo(String targetPackageName, String bizName, String selectType);

    String readValueFromNative(String biz, String keyField);

    boolean bindValueToNative(String biz, String data);

    void cleanInfo(String biz);
}

package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info.IPopBindInfo;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.info.PopBindSubAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps bound data in the main process: per target package, each biz's data, and per biz the
 * JSON object bound to native code, whose fields are read back by name. Other processes get the
 * AIDL adapter.
 */
public class PopBindInfoManager implements IPopBindInfo {

    private final Map<String, Map<String, String>> mInfos = new ConcurrentHashMap<>();
    private final Map<String, String> mNativeValues = new ConcurrentHashMap<>();

    public static IPopBindInfo instance() {
        if (!PopLayer.getReference().isMainProcess()) {
            return PopBindSubAdapter.instance();
        }
        return SingletonHolder.instance;
    }

    @Override
    public boolean putInfo(String targetPackageName, String bizName, String data) {
        if (TextUtils.isEmpty(targetPackageName) || TextUtils.isEmpty(bizName) || data == null) {
            return false;
        }
        Map<String, String> infos = mInfos.get(targetPackageName);
        if (infos == null) {
            infos = new ConcurrentHashMap<>();
            mInfos.put(targetPackageName, infos);
        }
        infos.put(bizName, data);
        return true;
    }

    /** The biz's data bound for the package, or "" when there is none. */
    @Override
    public String getInfo(String targetPackageName, String bizName, String selectType) {
        Map<String, String> infos = targetPackageName == null ? null : mInfos.get(targetPackageName);
        String data = infos == null || bizName == null ? null : infos.get(bizName);
        return data == null ? "" : data;
    }

    @Override
    public String readValueFromNative(String biz, String keyField) {
        String data = biz == null ? null : mNativeValues.get(biz);
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(keyField)) {
            return "";
        }
        JSONObject value = JSON.parseObject(data);
        return value == null || value.getString(keyField) == null ? "" : value.getString(keyField);
    }

    @Override
    public boolean bindValueToNative(String biz, String data) {
        if (TextUtils.isEmpty(biz) || data == null) {
            return false;
        }
        mNativeValues.put(biz, data);
        return true;
    }

    @Override
    public void cleanInfo(String biz) {
        if (biz != null) {
            mInfos.remove(biz);
            mNativeValues.remove(biz);
        }
    }

    private static class SingletonHolder {
        private static final PopBindInfoManager instance = new PopBindInfoManager();
    }
}

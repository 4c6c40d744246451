package com.taobao.android.jarviswe.tracker;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds to each crash report which model tasks run as beta on this device ("+task") and which have
 * a beta this device does not run ("-task"), so that a crash can be told apart by beta.
 */
public class JarvisCrashCaughtListener implements IUTCrashCaughtListener {

    private volatile List<String> mBetaList = new ArrayList<>();

    public void setBetaList(List<String> betaList) {
        mBetaList = new ArrayList<>(betaList);
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
        Map<String, Object> map = new HashMap<>();
        if (!mBetaList.isEmpty()) {
            map.put("jarvis_beta", android.text.TextUtils.join(",", mBetaList));
        }
        return map;
    }
}

package com.alibaba.wireless.wangwang.service2;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * One member's account on the legacy IM channel: its login id and its IM core. A login that ends
 * tells the listeners added for it once.
 */
public class WWAccount {
    private final String mUserId;
    private final YWIMCore mIMCore = new YWIMCore();
    private final List<WWLoginCallBack> mOnceListeners = new ArrayList<>();

    public WWAccount(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public synchronized void addOnlyOnceListener(WWLoginCallBack callBack) {
        mOnceListeners.add(callBack);
    }

    /** The legacy IM server can't be had here, so a login ends failed. */
    public void login(Object param) {
        List<WWLoginCallBack> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mOnceListeners);
            mOnceListeners.clear();
        }
        for (WWLoginCallBack listener : listeners) {
            listener.onLoginFail(-1, "network error");
        }
    }
}

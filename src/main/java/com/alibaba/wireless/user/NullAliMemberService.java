package com.alibaba.wireless.user;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.core.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in service ServiceManager falls back to when the configured one can't be made: nobody
 * is signed in, and a sign-in ends as failed.
 */
public class NullAliMemberService implements AliMemberService {

    private final List<LoginListener> mListeners = new ArrayList<>();

    @Override
    public void init(Context context, ServiceConfig config) {
    }

    @Override
    public void lazyInit() {
    }

    @Override
    public void destory() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
    }

    @Override
    public synchronized void addLoginListener(LoginListener loginListener) {
        if (loginListener != null && !mListeners.contains(loginListener)) {
            mListeners.add(loginListener);
        }
    }

    @Override
    public synchronized void removeLoginListener(LoginListener loginListener) {
        mListeners.remove(loginListener);
    }

    @Override
    public void login(boolean isActive) {
        List<LoginListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        // told on the main thread after the call returns, as a sign-in's outcome comes later
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LoginListener listener : listeners) {
                listener.failured();
                if (listener.isOnlyCallback()) {
                    removeLoginListener(listener);
                }
            }
        });
    }

    @Override
    public void login(Activity activity, int type) {
        login(true);
    }

    @Override
    public void showLoginUI(Context context) {
        login(true);
    }

    @Override
    public void logout() {
    }

    @Override
    public void logoutAll() {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getSid() {
        return null;
    }

    @Override
    public String getLoginId() {
        return null;
    }

    @Override
    public boolean isSupportTaobao() {
        return false;
    }

    @Override
    public boolean loginTaobao() {
        return false;
    }

    @Override
    public boolean loginAliPay() {
        return false;
    }

    @Override
    public void openMultiLogin(Activity activity) {
    }

    @Override
    public List<String> getAllAccountIds() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllAccountUserIds() {
        return new ArrayList<>();
    }

    @Override
    public void setAccountHandler(IAliMemberAccountHandler aliMemberAccountHandler) {
    }
}

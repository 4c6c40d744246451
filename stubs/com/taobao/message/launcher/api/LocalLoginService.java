// Part of the message SDK stand-in: the login service. The IM server can't be had: a login
// succeeds for the member the app's sign-in (the login SDK's session) has signed in, and fails with
// "not logged in" for any other account; logout signs the account out.
package com.taobao.message.launcher.api;

import com.taobao.login4android.Login;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.login.ErrorInfo;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalLoginService implements ILoginService {
    static final String NOT_LOGGED_IN_CODE = "-1";
    static final String NOT_LOGGED_IN = "not logged in";

    private final String mUserId;
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mLogin;

    public LocalLoginService(String userId) {
        mUserId = userId;
    }

    @Override
    public void registerLoginListener(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void unRegisterListener(EventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void login(ILoginCallBack callBack) {
        if (mUserId != null && mUserId.equals(Login.getUserId())) {
            mLogin = true;
            send(new Event<>("00001"));
            if (callBack != null) {
                callBack.onLoginSuccess(Long.valueOf(mUserId));
            }
            return;
        }
        Event<Object> event = new Event<>("00003");
        event.arg2 = new ErrorInfo(NOT_LOGGED_IN_CODE, NOT_LOGGED_IN);
        send(event);
        if (callBack != null) {
            callBack.onLoginError(NOT_LOGGED_IN_CODE, NOT_LOGGED_IN);
        }
    }

    private void send(Event<Object> event) {
        for (EventListener listener : mListeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public void logout(ILoginCallBack callBack) {
        if (mLogin) {
            mLogin = false;
            send(new Event<>("000011"));
        }
    }

    @Override
    public boolean isLogin() {
        return mLogin;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }
}

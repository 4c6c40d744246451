// Part of the message SDK stand-in: the login service. The IM server can't be had, so a login
// fails with "not logged in" and the account stays logged out.
package com.taobao.message.launcher.api;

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
        Event<Object> event = new Event<>("00003");
        event.arg2 = new ErrorInfo(NOT_LOGGED_IN_CODE, NOT_LOGGED_IN);
        for (EventListener listener : mListeners) {
            listener.onEvent(event);
        }
        if (callBack != null) {
            callBack.onLoginError(NOT_LOGGED_IN_CODE, NOT_LOGGED_IN);
        }
    }

    @Override
    public void logout(ILoginCallBack callBack) {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }
}

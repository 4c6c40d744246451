/*
 * Bridges Weex's user module to the app's login storage and member service, answering each JS call
 * with a map of string flags such as "true" and "false". getUserInfo reads nick and userId
 * straight from storage. login and logout check for a session id and answer at once when no action
 * is needed. Otherwise they register a WXLoginlistener that passes the member service's outcome
 * back to the JS callback.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class AliWXUserModuleAdapter implements IUserModuleAdapter {


    @Override
    public void getUserInfo(Context context, JSCallback jsCallback) {
        String nick = LoginStorage.getInstance().getNick();
        String userId = LoginStorage.getInstance().getUserId();

        Map<String, Object> map = new HashMap<String, Object>();
        // The user counts as logged in here only when both nick and userId are non-empty, unlike
        // isLogin, which checks only the session id.
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(userId)) {
            map.put("isLogin", "false");
        } else {
            map.put("isLogin", "true");
            map.put("nick", nick);
            map.put("userId", userId);
        }
        jsCallback.invoke(map);
    }

    @Override
    public void login(Context context, JSCallback jsCallback) {
        // Already logged in: the reply has the same shape as the listener's success reply, without
        // going through the member service.
        if (isLogin()) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("status", "true");
            HashMap<String, String> infoMap = new HashMap<>();
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            infoMap.put("nick", nick);
            infoMap.put("userId", userId);
            result.put("info", infoMap);
            jsCallback.invoke(result);
        } else {
            // A fresh listener is created per call, so each JS callback gets its own outcome.
            WXLoginlistener listener = new WXLoginlistener();
            listener.setCallback(jsCallback);
            AliMemberService memberSerivce = ServiceManager.get(AliMemberService.class);
            memberSerivce.addLoginListener(listener);
            // 强制登录
            memberSerivce.login(true);
        }
    }

    @Override
    public void logout(Context context, JSCallback jsCallback) {
        if (isLogin()) {
            WXLoginlistener listener = new WXLoginlistener();
            listener.setCallback(jsCallback);
            AliMemberService memberSerivce = ServiceManager.get(AliMemberService.class);
            memberSerivce.addLoginListener(listener);
            // Which listener method fires after logout depends on the member service; when not
            // logged in, the reply is only isLogin "false".
            memberSerivce.logout();
        } else {
            HashMap<String, Object> result = new HashMap<>();
            result.put("isLogin", "false");
            jsCallback.invoke(result);
        }
    }

    private boolean isLogin() {
        // Logged in means any non-null session id, an empty one included.
        return LoginStorage.getInstance().getSid() != null ? true : false;
    }

    /**
     * Each outcome builds a result map and passes it to the stored callback; with no callback set,
     * the outcome is dropped.
     */
    public class WXLoginlistener implements LoginListener {
        private JSCallback mLoginCallback = null;
        public void setCallback (JSCallback callback) {
            mLoginCallback = callback;
        }

        public JSCallback getCallback() {
            return mLoginCallback;
        }

        @Override
        public void failured() {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("status", "false");
            data.put("errorMsg", "failed");
            if (null != mLoginCallback) {
                mLoginCallback.invoke(data);
            }
        }

        @Override
        public void success() {
            // Nick and userId are read from storage when the event arrives, so they reflect the
            // login that just finished.
            HashMap<String, Object> result = new HashMap<>();
            result.put("status", "true");
            HashMap<String, String> infoMap = new HashMap<>();
            String nick = LoginStorage.getInstance().getNick();
            String userId = LoginStorage.getInstance().getUserId();
            infoMap.put("nick", nick);
            infoMap.put("userId", userId);
            result.put("info", infoMap);
            if (null != mLoginCallback) {
                mLoginCallback.invoke(result);
            }
        }

        @Override
        public void cancel() {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("isLogin", "false");
            data.put("status", "false");
            data.put("errorMsg", "cancel");
            if (null != mLoginCallback) {
                mLoginCallback.invoke(data);
            }
        }

        @Override
        public void weedout() {
            // Unlike failure and cancel, this reply carries only isLogin and has no status or
            // errorMsg.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("isLogin", "false");
            if (null != mLoginCallback) {
                mLoginCallback.invoke(data);
            }
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    }

}

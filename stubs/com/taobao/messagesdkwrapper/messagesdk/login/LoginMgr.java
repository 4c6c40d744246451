// Stand-in for the native message SDK's login manager (com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr):
// one per account and channel, handed out until unInitLoginMgr drops it.
package com.taobao.messagesdkwrapper.messagesdk.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginMgr {
    private static final Map<String, LoginMgr> sInstances = new ConcurrentHashMap<>();

    private final String mKey;

    private LoginMgr(String key) {
        mKey = key;
    }

    public static LoginMgr getInstance(String identifier, String type) {
        return sInstances.computeIfAbsent(identifier + "|" + type, LoginMgr::new);
    }

    public void unInitLoginMgr() {
        sInstances.remove(mKey, this);
    }
}

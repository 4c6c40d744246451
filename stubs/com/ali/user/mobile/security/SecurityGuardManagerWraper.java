// Stand-in for the login SDK's secure session store (com.ali.user.mobile.security.SecurityGuardManagerWraper):
// the stored sessions are the one the Login stand-in keeps, the signed-in member's, with its 1688 extras.
package com.ali.user.mobile.security;

import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecurityGuardManagerWraper {

    public static SessionList getSessionListFromFile() {
        if (Login.getSid() == null) {
            return null;
        }
        SessionModel session = new SessionModel();
        session.userId = Login.getUserId();
        session.nick = Login.getNick();
        session.email = Login.getEmail();
        session.loginServiceExt = new HashMap<>();
        if (Login.getExtJson() != null) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(Login.getExtJson()).entrySet()) {
                session.loginServiceExt.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        SessionList sessions = new SessionList();
        sessions.sessionModels = new ArrayList<>();
        sessions.sessionModels.add(session);
        return sessions;
    }
}

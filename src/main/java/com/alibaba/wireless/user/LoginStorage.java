package com.alibaba.wireless.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

/**
 * The signed-in user's session and ids, read from the login SDK's session; the site's own ids
 * (loginId, memberId, mobile) come from the session's "1688ext" data. Null when nobody is signed in.
 */
public class LoginStorage {

    private static final LoginStorage INSTANCE = new LoginStorage();

    public static LoginStorage getInstance() {
        return INSTANCE;
    }

    private String ext(String key) {
        String extJson = Login.getExtJson();
        if (TextUtils.isEmpty(extJson)) {
            return null;
        }
        try {
            JSONObject ext = JSON.parseObject(extJson);
            String ext1688 = ext == null ? null : ext.getString("1688ext");
            JSONObject member = TextUtils.isEmpty(ext1688) ? null : JSON.parseObject(ext1688);
            return member == null ? null : member.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public String getSid() {
        return Login.getSid();
    }

    public String getUserId() {
        return Login.getUserId();
    }

    public String getNick() {
        return Login.getNick();
    }

    public String getEcode() {
        return Login.getEcode();
    }

    public String getToken() {
        return Login.getLoginToken();
    }

    public String getUserName() {
        return Login.getUserName();
    }

    public String getEmail() {
        return Login.getEmail();
    }

    public String getLoginId() {
        return ext("loginId");
    }

    public String getMemberId() {
        return ext("memberId");
    }

    public String getMobile() {
        return ext("mobile");
    }
}

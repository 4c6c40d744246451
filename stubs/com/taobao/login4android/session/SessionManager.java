// Stand-in for the login SDK's SessionManager (com.taobao.login4android.session): the session that
// the Login stand-in keeps; valid while its member is signed in.
package com.taobao.login4android.session;

import android.content.Context;

import com.taobao.login4android.Login;

public class SessionManager {

    private static SessionManager sInstance;

    public static synchronized SessionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    public boolean checkSessionValid() {
        return Login.getSid() != null;
    }

    public String getSid() {
        return Login.getSid();
    }

    public String getNick() {
        return Login.getNick();
    }

    public String getUserId() {
        return Login.getUserId();
    }

    public String getHeadPicLink() {
        return null;
    }
}

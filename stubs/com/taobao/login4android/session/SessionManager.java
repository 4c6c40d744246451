// Stand-in for the login SDK's SessionManager (com.taobao.login4android.session): nobody is ever
// signed in here, so there is never a valid session.
package com.taobao.login4android.session;

import android.content.Context;

public class SessionManager {

    private static SessionManager sInstance;

    public static synchronized SessionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    public boolean checkSessionValid() {
        return false;
    }

    public String getSid() {
        return null;
    }

    public String getNick() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getHeadPicLink() {
        return null;
    }
}

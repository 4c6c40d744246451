// Stand-in for the login SDK's secure session store (com.ali.user.mobile.security.SecurityGuardManagerWraper).
// The sign-in service can't be had here, so no session was ever stored: the file holds none.
package com.ali.user.mobile.security;

import com.ali.user.mobile.rpc.login.model.SessionList;

public class SecurityGuardManagerWraper {

    public static SessionList getSessionListFromFile() {
        return null;
    }
}

// Stand-in for the login SDK's api Login (com.taobao.login4android.api): the same sign-in as
// com.taobao.login4android.Login, the one local member's.
package com.taobao.login4android.api;

public class Login {

    public static String getUserId() {
        return com.taobao.login4android.Login.getUserId();
    }
}

// Stand-in for the login SDK's LoginAction (com.taobao.login4android.broadcast): the actions of
// the broadcasts it sends about a sign-in.
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_REGISTER_SUCCESS,
    NOTIFY_USER_LOGIN,
    NOTIFY_REFRESH_COOKIES
}

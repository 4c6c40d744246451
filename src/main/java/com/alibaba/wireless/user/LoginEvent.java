package com.alibaba.wireless.user;

/**
 * Posted on the event bus when a sign-in ends, with the logout type when the user was signed out.
 */
public class LoginEvent {

    private final LoginStatus mLoginStatus;
    private final String mLogoutType;

    public LoginEvent(LoginStatus loginStatus) {
        this(loginStatus, null);
    }

    public LoginEvent(LoginStatus loginStatus, String logoutType) {
        mLoginStatus = loginStatus;
        mLogoutType = logoutType;
    }

    public LoginStatus getLoginStatus() {
        return mLoginStatus;
    }

    public String getLogoutType() {
        return mLogoutType;
    }
}

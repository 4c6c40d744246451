package com.alibaba.wireless.net.session;

/**
 * The app's sign-in as the net layer sees it.
 */
public interface IRemoteLogin {

    void login(ILoginCallback listener, boolean auto);

    boolean isSessionValid();

    boolean isLogining();
}

package com.alibaba.wireless.login;

import android.app.Activity;

/**
 * One way of signing in, started from the page the user is on.
 */
public interface ILogin {

    void login(Activity originActivity);
}

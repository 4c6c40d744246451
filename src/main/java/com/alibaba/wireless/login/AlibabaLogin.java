package com.alibaba.wireless.login;

import android.app.Activity;

import com.taobao.login4android.Login;

/**
 * Signing in with a site account, through the login SDK's page.
 */
public class AlibabaLogin implements ILogin {

    @Override
    public void login(Activity originActivity) {
        Login.login(true);
    }
}

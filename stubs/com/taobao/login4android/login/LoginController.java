// Stand-in for the login SDK's LoginController (com.taobao.login4android.login): the sign-in page
// can't be had here, so opening it ends at once with the "login failed" broadcast, as Login.login does.
package com.taobao.login4android.login;

import android.content.Context;

import com.taobao.login4android.Login;

public class LoginController {

    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public void openLoginPage(Context context) {
        Login.login(true);
    }
}

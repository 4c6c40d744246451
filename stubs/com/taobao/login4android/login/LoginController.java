// Stand-in for the login SDK's LoginController (com.taobao.login4android.login): the sign-in page
// can't be had here, so opening it signs the local member in at once, as Login.login(true) does.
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

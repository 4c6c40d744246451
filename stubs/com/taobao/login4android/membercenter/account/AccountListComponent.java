// Stand-in for the login SDK's account list screens (com.taobao.login4android.membercenter):
// nobody is ever signed in here, so there is no account to manage or switch to, and opening
// either page asks for a sign-in, which ends with the "login failed" broadcast.
package com.taobao.login4android.membercenter.account;

import android.app.Activity;

import com.taobao.login4android.Login;

public class AccountListComponent {

    public static void openAccountManagerPage(Activity activity) {
        Login.login(true);
    }

    public static void openMultiAccountPage(Activity activity) {
        Login.login(true);
    }
}

// Stand-in for the login SDK's sign-in screen (com.ali.user.mobile.login.ui.UserLoginActivity):
// leaving it ends the sign-in with the "login cancelled" broadcast.
package com.ali.user.mobile.login.ui;

import androidx.fragment.app.FragmentActivity;

import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class UserLoginActivity extends FragmentActivity {

    public void finishCurrentAndNotify() {
        LoginBroadcastHelper.sendLoginCancelBroadcast();
        finish();
    }
}

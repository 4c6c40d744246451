// Stand-in for the login SDK's account pages (com.taobao.login4android.membercenter.account.AccountListComponent):
// signed out, opening either page asks for a sign-in; signed in, it opens the SDK's account page
// (AccountPageActivity), as the account page or as the multi-account page.
package com.taobao.login4android.membercenter.account;

import android.app.Activity;
import android.content.Intent;

import com.taobao.login4android.Login;

public class AccountListComponent {

    public static void openAccountManagerPage(Activity activity) {
        open(activity, false);
    }

    public static void openMultiAccountPage(Activity activity) {
        open(activity, true);
    }

    private static void open(Activity activity, boolean multiAccount) {
        if (Login.getSid() == null) {
            Login.login(true);
            return;
        }
        activity.startActivity(new Intent(activity, AccountPageActivity.class)
                .putExtra(AccountPageActivity.EXTRA_MULTI_ACCOUNT, multiAccount));
    }
}

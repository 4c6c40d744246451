// Stand-in for the login SDK's account pages (com.taobao.login4android.membercenter): the
// multi-account page shows the multi-account fragment that the app set through AliUserLogin's
// appearance extensions; the account page shows the signed-in account's nick.
package com.taobao.login4android.membercenter.account;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.Login;

public class AccountPageActivity extends FragmentActivity {

    static final String EXTRA_MULTI_ACCOUNT = "multiAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginApprearanceExtensions extensions = AliUserLogin.getLoginAppreanceExtions();
        Class<?> multiAccount = extensions == null ? null : extensions.getFullyCustomizedMultiAccountFragment();
        if (getIntent().getBooleanExtra(EXTRA_MULTI_ACCOUNT, false) && multiAccount != null) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                        Fragment.instantiate(this, multiAccount.getName())).commitNow();
            }
        } else {
            TextView account = new TextView(this);
            account.setText(Login.getNick());
            setContentView(account);
        }
    }
}

/*
 * Sets up the login SDK for one environment. It registers a B2BActionReceiver for login
 * broadcasts, builds a B2BAppProvider carrying the app key, environment, site and SSO settings,
 * initializes RPSDK and Login for environment 1, 2 or 3, and then installs the custom
 * multi-account, login and mobile register fragments.
 */
package com.alibaba.wireless.common.user.mobile;

import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BActionReceiver;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAliUserMobileRegisterFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAppProvider;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginV2Fragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BMutilLoginFragment;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class UserIniter {
    /**
     * 运行环境 1 Daily
     * 2 pre
     * 3 online
     */
    private int envType = 1;

    private String appkey = null;

    public void init(Context context, int env) {
        envType = env;
        appkey = AppUtil.getAppKey();
        registerAliuserActionReceiver(context);
        final DefaultTaobaoAppProvider dataProvider = new B2BAppProvider();
        dataProvider.setAppkey(appkey);
        dataProvider.setEnvType(env);
        // These values go only to the provider; no other code here reads them.
        dataProvider.setMaxHistoryAccount(0);
        dataProvider.setSite(3);
        // The SSO key is chosen by the application's package name, and the microsupply package
        // gets a key of its own.
        if ("com.alibaba.wireless.microsupply".equals(AppUtil.getApplication().getPackageName())) {
            dataProvider.setAlipaySsoDesKey("authlogin_caiyuanbao2_ios_aes128");
        } else {
            dataProvider.setAlipaySsoDesKey("authlogin_1688_android_aes128");
        }
        dataProvider.setAlipaySSOEnable(true);
        dataProvider.setIsTaobaoApp(false);
        dataProvider.setUseSeparateThreadPool(true);
        // Only 1, 2 and 3 initialize RPSDK and Login. Any other value skips both, yet the
        // appearance extensions below are still installed.
        switch (env) {
            case 1:
                RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_DAILY, context);
                Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.DEV, dataProvider);
                break;
            case 2:
                RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_PRE, context);
                Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.PRE, dataProvider);
                break;
            case 3:
                RPSDK.initialize(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, context);
                Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.ONLINE, dataProvider);
                break;
        }
        // Overrides isNeedToolbar to return false, and registers the three B2B fragment classes as
        // the fully customized screens.
        LoginApprearanceExtensions extensions = new LoginApprearanceExtensions() {

            @Override
            public boolean isNeedToolbar() {
                return false;
            }

        };
        extensions.setFullyCustomizedMultiAccountFragment(B2BMutilLoginFragment.class);
        extensions.setFullyCustomizeLoginFragment(B2BLoginV2Fragment.class);
        extensions.setFullyCustomizeMobileRegisterFragment(B2BAliUserMobileRegisterFragment.class);
        AliUserLogin.setLoginAppreanceExtions(extensions);
    }



    /**
     * Any Throwable from registration is printed and swallowed, so init still goes on to configure
     * Login without the receiver.
     */
    private void registerAliuserActionReceiver(Context context) {
        try {
            B2BActionReceiver receiver = new B2BActionReceiver();
            LoginBroadcastHelper.registerLoginReceiver(context, receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

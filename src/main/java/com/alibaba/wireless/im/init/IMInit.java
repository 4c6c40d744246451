package com.alibaba.wireless.im.init;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.Map;

/**
 * Starts IM once per process: hands the app and its keys to the message SDK, hooks chat links into
 * Nav, and signs the member in to IM now if logged in to the app, and again at each app login.
 */
public class IMInit {
    private static volatile boolean sInit;

    public static synchronized void init(Map params) {
        if (sInit) {
            return;
        }
        sInit = true;
        Env.init(AppUtil.getApplication(), Global.isDebug());
        Env.setAppKey("im_bc", (String) params.get("appkey"));
        Env.setAppKey("im_cc", (String) params.get("paasAppkey"));
        NavHook.hook();
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener(false) {
            @Override
            public void success() {
                loginIM();
            }
        });
        if (AliMemberHelper.getService().isLogin()) {
            loginIM();
        }
    }

    public static boolean isInit() {
        return sInit;
    }

    private static void loginIM() {
        String userId = AliMemberHelper.getService().getUserId();
        LoginInit.getInstance().loginBc(userId, userId);
        MessageDataArrivedManager.getInstance().init(TaoIdentifierProvider.getIdentifier(userId));
    }
}

package com.taobao.message.chat.dojo.eventhandler;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;

/**
 * Signs the account in to the message center again ("im_bc", the channel the app signs in on),
 * as the head view's sign-in tip asks; a failed sign-in shows a short toast. Before the message
 * SDK runs for the account there is nothing to sign in.
 */
public class MessageLoginEventHandler implements EventHandler, UserIdentifier {
    private static final String FAIL_MSG = "登录失败";
    private String mIdentifier;

    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(mIdentifier, "im_bc");
        if (loginService == null || loginService.isLogin()) {
            return;
        }
        loginService.login(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(Long userId) {
            }

            @Override
            public void onLoginError(String errorCode, String errorMsg) {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(Env.getApplication(), FAIL_MSG, Toast.LENGTH_SHORT).show());
            }
        });
    }

    @Override
    public void identifier(String identifier) {
        this.mIdentifier = identifier;
    }
}

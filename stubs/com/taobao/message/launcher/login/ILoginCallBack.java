// Stand-in for the message SDK's login callback (com.taobao.message.launcher.login.ILoginCallBack).
package com.taobao.message.launcher.login;

public interface ILoginCallBack {

    void onLoginSuccess(Long userId);

    void onLoginError(String errorCode, String errorMsg);
}

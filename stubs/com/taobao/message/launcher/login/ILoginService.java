// Stand-in for the message SDK's login service (com.taobao.message.launcher.login.ILoginService).
// Listeners get events typed "00001" logged in, "00003" login failed (arg2 an ErrorInfo),
// "000011" logged out and "00009" kicked out.
package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.event.EventListener;

public interface ILoginService {

    void registerLoginListener(EventListener listener);

    void unRegisterListener(EventListener listener);

    void login(ILoginCallBack callBack);

    void logout(ILoginCallBack callBack);

    boolean isLogin();

    String getUserId();
}

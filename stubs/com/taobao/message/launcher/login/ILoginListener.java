// Stand-in for the message SDK's login event source (com.taobao.message.launcher.login.ILoginListener).
package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.event.EventListener;

public interface ILoginListener {
    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);
}

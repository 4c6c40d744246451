// Stand-in for the message SDK's init event source (com.taobao.message.launcher.IInitListener).
package com.taobao.message.launcher;

import com.taobao.message.kit.tools.event.EventListener;

public interface IInitListener {
    void addEventListener(EventListener listener);

    void removeEventListener(EventListener listener);
}

// Stand-in for the message component framework's event handler
// (com.taobao.message.lab.comfrm.inner2.EventHandler): answers a page action.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;

public interface EventHandler {
    void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider);
}

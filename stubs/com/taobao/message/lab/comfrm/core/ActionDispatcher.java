// Stand-in for the message component framework's action dispatcher
// (com.taobao.message.lab.comfrm.core.ActionDispatcher).
package com.taobao.message.lab.comfrm.core;

public interface ActionDispatcher {
    void dispatch(Action action);
}

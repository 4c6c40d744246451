// Stand-in for the message SDK's event listener (com.taobao.message.kit.tools.event.EventListener).
package com.taobao.message.kit.tools.event;

public interface EventListener {

    void onEvent(Event<?> event);
}

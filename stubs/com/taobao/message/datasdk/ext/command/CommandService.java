// Stand-in for the message SDK's command service (com.taobao.message.datasdk.ext.command.CommandService):
// keeps the listeners it is given. No server sends commands here.
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.EventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommandService {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }
}

// Stand-in for the chat library's message resource preloading (
// com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager): the resource
// processors that message lists register; cleared when an account shuts down.
package com.taobao.message.chat.component.messageflow.preload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageResProcessorManager {
    private static final MessageResProcessorManager sInstance = new MessageResProcessorManager();

    private final List<Object> mProcessors = new CopyOnWriteArrayList<>();

    public static MessageResProcessorManager getInstance() {
        return sInstance;
    }

    public void clearProcessor() {
        mProcessors.clear();
    }
}

package com.alibaba.wireless.msg.model;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

/**
 * A message on its way through the dispatcher, with the diagnose path that records it.
 */
public class MessageContext {

    private final SystemMessage message;
    private DPath path;

    public MessageContext(SystemMessage message) {
        this.message = message;
    }

    public SystemMessage getMessage() {
        return message;
    }

    public DPath getPath() {
        return path;
    }

    public void setPath(DPath path) {
        this.path = path;
    }
}

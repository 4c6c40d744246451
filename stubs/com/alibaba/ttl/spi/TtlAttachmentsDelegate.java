// Stand-in for TransmittableThreadLocal's spi (com.alibaba.ttl.spi): keeps a wrapped task's attachments.
package com.alibaba.ttl.spi;

import java.util.concurrent.ConcurrentHashMap;

public class TtlAttachmentsDelegate implements TtlAttachments {

    private final ConcurrentHashMap<String, Object> attachments = new ConcurrentHashMap<>();

    @Override
    public void setTtlAttachment(String key, Object value) {
        attachments.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getTtlAttachment(String key) {
        return (T) attachments.get(key);
    }
}

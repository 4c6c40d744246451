// Stand-in for TransmittableThreadLocal's spi (com.alibaba.ttl.spi): values attached to a wrapped task.
package com.alibaba.ttl.spi;

public interface TtlAttachments {
    void setTtlAttachment(String key, Object value);

    <T> T getTtlAttachment(String key);
}

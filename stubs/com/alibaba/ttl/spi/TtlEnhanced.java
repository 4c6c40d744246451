// Stand-in for TransmittableThreadLocal's spi (com.alibaba.ttl.spi): marks a task already wrapped.
package com.alibaba.ttl.spi;

public interface TtlEnhanced {
}

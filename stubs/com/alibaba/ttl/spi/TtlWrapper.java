// Stand-in for TransmittableThreadLocal's spi (com.alibaba.ttl.spi): a wrapper that hands back what it wraps.
package com.alibaba.ttl.spi;

public interface TtlWrapper<T> extends TtlEnhanced {
    T unwrap();
}

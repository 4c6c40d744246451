// Stand-in for TransmittableThreadLocal (com.alibaba.ttl): a thread local whose value a new thread
// takes over from the thread that started it.
package com.alibaba.ttl;

public class TransmittableThreadLocal<T> extends InheritableThreadLocal<T> {
}

/*
 * Runs a subclass's doLazyInit at most once per instance, using double-checked locking on a
 * volatile flag.
 */
package com.alibaba.wireless.core;

public abstract class LazyInitService implements Service {

    private volatile boolean isInit = false;

    @Override
    public void lazyInit() {
        if (isInit) {
            return;
        }

        synchronized (this) {
            if (isInit) {
                return;
            }

            // If doLazyInit throws, isInit stays false and the next lazyInit call retries.
            doLazyInit();

            isInit = true;
        }

    }

    /**
     * 真正的初始化操作在这个实现。这个方法的调用会在application中调用service时同步调用，如果初始化的逻辑会有副作用，例如
     * 一个ClassLoader init会花费很久的时间，那么把这个放在doLazyInit中避免影响app或者下一次activity的启动速度，特别是
     * Home activity的时候.
     *
     */
    public abstract void doLazyInit();
}

// Stand-in for the message SDK kit's lazy singleton base (com.taobao.message.kit.core.BaseLazySingleInstance):
// the instance is built once, on first request, by the subclass's costlyIdempotentOperation.
package com.taobao.message.kit.core;

public abstract class BaseLazySingleInstance<T> {
    private volatile T instance;

    public T getInstance() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = costlyIdempotentOperation();
                }
            }
        }
        return instance;
    }

    protected abstract T costlyIdempotentOperation();
}

// Stand-in for the launcher job framework's task (com.taobao.android.job): one named unit of start-up work.
package com.taobao.android.job.core.task;

public abstract class Task<T, R> {

    private final T id;

    protected Task(T id) {
        this.id = id;
    }

    public T getId() {
        return id;
    }

    public abstract R execute();
}

// Stand-in for the launcher job framework (com.taobao.android.job): hands out the task for a name.
package com.taobao.android.job.core.task;

public interface TaskProvider<T, R> {
    Task<T, R> provideTask(T id);
}

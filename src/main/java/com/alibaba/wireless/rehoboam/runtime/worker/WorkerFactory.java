/*
 * Chooses a worker from the bean's task type: Python and JS get their own workers, and Native or
 * any other value gets NativeWorker.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

public class WorkerFactory {
    public static IWorker createWorker(ListData.TaskDefineBean bean) {
        switch (bean.getTaskType()) {
            case "Python":
                return new PythonWorker(bean);
            case "JS":
                return new JSWorker(bean);
            case "Native":
            default:
                return new NativeWorker(bean);
        }
    }
}

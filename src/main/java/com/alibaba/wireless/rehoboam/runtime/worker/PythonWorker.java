/*
 * Accepts a task bean like the other workers, but its run method is empty, so running it does
 * nothing.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

public class PythonWorker extends AbstractWorker {

    public PythonWorker(ListData.TaskDefineBean bean) {
        super(bean);
        this.bean = bean;
    }
    @Override
    public void run(String type, String scene, Map<String, Object> params) {
    }
}

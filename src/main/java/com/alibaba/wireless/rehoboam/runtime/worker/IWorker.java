/*
 * Contract for a task worker: expose its id and definition, register or unregister its triggers,
 * run on an event, replay the last event and finish.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

public interface IWorker {

    long getId();

    ListData.TaskDefineBean getBean();

    void run(final String scene, final String event, final Map<String, Object> basicInfo);

    void registerEvent();

    void unregisterEvent();

    //执行上次执行的任务
    void runPreviousEvent();

    //任务结束时回调
    boolean finish();

}

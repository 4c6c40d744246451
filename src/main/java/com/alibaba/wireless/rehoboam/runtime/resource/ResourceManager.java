/*
 * Tracks, per resource id, the tasks not yet finished, so that serial tasks on one resource run in
 * priority order, with a lower priority value going first. A worker asks isPriorityMeet before it
 * runs; if an earlier task is still listed, it is parked as the single waiting worker for that
 * resource. Calling remove when a task ends is what wakes the parked worker through
 * runPreviousEvent, so add, the check and remove must be paired for each task. The maps are plain
 * HashMaps shared through one lazily created instance.
 */
package com.alibaba.wireless.rehoboam.runtime.resource;

import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资源管理器-串行嵌套
 *
 */
public class ResourceManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ResourceManager instance;

    /**
     * resourceId=>TaskDefineBean数组  串行时
     */
    private HashMap<Long, List<ListData.TaskDefineBean>> resourceMap = new HashMap<>();
    /**
     * resourceId=>IWorker 正在等待的任务
     */
    private volatile HashMap<Long, IWorker> waitingWorker = new HashMap<>();
    /**
     * 单例模式，资源管理器
     */
    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (BehaviorManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Finished tasks are never listed, and a task whose id is already under its resource is not
     * added twice, so repeated calls with one bean leave one entry.
     */
    public void add(ListData.TaskDefineBean bean) {
        if (ListDataManager.NODE_FINISH.equals(bean.getTaskStatus())) {
            return;
        }
        if (resourceMap.containsKey(bean.getResourceId())) {
            List<ListData.TaskDefineBean> beans = resourceMap.get(bean.getResourceId());
            boolean hasadd = false;
            for (ListData.TaskDefineBean temp : beans) {
                if (temp.getId() == bean.getId()) {
                    hasadd = true;
                    break;
                }
            }
            if (!hasadd) {
                beans.add(bean);
            }
        } else {
            List<ListData.TaskDefineBean> beans = new ArrayList<>();
            beans.add(bean);
            resourceMap.put(bean.getResourceId(), beans);
        }
    }

    /**
     * Removes only the first entry with a matching id, then resumes the resource's waiting worker,
     * if any. The waiting entry stays in the map until removeWaitingWorker is called.
     */
    public void remove(ListData.TaskDefineBean bean) {
        if (resourceMap.containsKey(bean.getResourceId())) {
            List<ListData.TaskDefineBean> beans = resourceMap.get(bean.getResourceId());
            for (int i = 0; i < beans.size(); i++) {
                ListData.TaskDefineBean temp = beans.get(i);
                if (temp.getId() == bean.getId()) {
                    beans.remove(i);
                    IWorker worker = waitingWorker.get(bean.getResourceId());
                    if (worker != null) {
                        worker.runPreviousEvent();
                    }
                    return;
                }
            }
        } else {
            return;
        }
    }

    /**
     * Drops every listed task and every parked worker without resuming the workers.
     */
    public void clear() {
        resourceMap.clear();
        waitingWorker.clear();
    }

    /**
     * 判断当前worker是否满足优先级关系 (串行时启作用)
     */
    public boolean isPriorityMeet(IWorker worker) {
        // Only "serial" tasks are checked; any other execute type passes at once.
        ListData.TaskDefineBean bean = worker.getBean();
        if ("serial".equals(bean.getExecuteType())) {
            boolean pasing = true;
            if (resourceMap.containsKey(bean.getResourceId())) {
                List<ListData.TaskDefineBean> beans = resourceMap.get(bean.getResourceId());
                if (beans != null) {
                    for (ListData.TaskDefineBean temp : beans) {
                        // Blocks only on a strictly lower priority value, so equal ones, including
                        // the worker's own listed bean, do not. Example: listed priorities 1 and
                        // 3, worker priority 3: the 1 blocks it; worker priority 1 passes.
                        if (temp.getPriority() < bean.getPriority()) {
                            pasing = false;
                            IWorker ow = waitingWorker.get(bean.getResourceId());
                            if (ow == null) {
                                waitingWorker.put(bean.getResourceId(), worker);
                            } else {
                                // Only one worker waits per resource, the one with the lowest
                                // priority value seen, so a blocked worker with a higher value is
                                // not parked.
                                if (worker.getBean().getPriority() < ow.getBean().getPriority()) {
                                    waitingWorker.put(bean.getResourceId(), worker);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            return pasing;
        } else {
            return true;
        }
    }

    public void removeWaitingWorker(long resourceId) {
        waitingWorker.remove(resourceId);
    }

}

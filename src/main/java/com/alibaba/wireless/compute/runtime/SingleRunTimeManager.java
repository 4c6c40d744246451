/*
 * Keeps the compute nodes that are running in one flow, keyed by task id, and moves the flow
 * forward through the data manager. goToNext finishes the given node and records it as finished.
 * It then asks the data manager for the next tasks, and only the first of them is started and
 * registered. doAction replays each running node's last message and then clears the stored event.
 * destroy finishes every node and empties both the map and the event.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.compute.runtime.netdata.ListDataManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleRunTimeManager {

    //管理所有正在执行的runntime
    private Map<String, ComputeNode> allRunntime = Collections.synchronizedMap(new HashMap<String, ComputeNode>());
    //管理所有的数据
    private ListDataManager dataManager;
    /**
     * Set from outside this class; doAction and destroy reset it to null.
     */
    private EventItem mLastEventItem;


    public SingleRunTimeManager(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public EventItem getLastEventItem() {
        return mLastEventItem;
    }

    public void setLastEventItem(EventItem mLastEventItem) {
        this.mLastEventItem = mLastEventItem;
    }

    /**
     * The bean is marked as started in the data manager before its node is built. The node is
     * stored under the string form of the bean id, which is the key getRunTime expects.
     */
    private void startNode(ListData.TaskDefineBean bean) {
        Log.i("ComputeNode", "startnode " + bean.getId());
        dataManager.setStartNode(bean);
        ComputeNode singleRunTime = new ComputeNode(bean,false);
        putRunTime(String.valueOf(bean.getId()), singleRunTime);
    }

    public void destroy() {
        for (Map.Entry<String, ComputeNode> node : allRunntime.entrySet()) {
            node.getValue().finishCurrent();
        }
        allRunntime.clear();
        mLastEventItem = null;
    }

    private void finishNode(ListData.TaskDefineBean bean) {
        allRunntime.get(bean.getId()).finishCurrent();
        allRunntime.remove(bean.getId());
        dataManager.setFinishNode(bean);
    }

    //到下一个节点，返回true表示没有下一个节点了
    public boolean goToNext(ComputeNode finishTask) {
        // The old node is finished and removed before its successors are looked up. When several
        // successors come back, all but the first are ignored.
        ListData.TaskDefineBean bean = finishTask.getBean();
        //先把老的节点干掉
        finishNode(bean);
        List<ListData.TaskDefineBean> beans = dataManager.getNextNode(bean);
        if (CollectionUtil.isEmpty(beans)) {
            return true;
        }
        //启动下一个节点
        startNode(beans.get(0));
        return false;
    }

    //event触发执行
    public void doAction() {
        for (Map.Entry<String, ComputeNode> node : allRunntime.entrySet()) {
            node.getValue().sendLastMessage();

        }
        setLastEventItem(null);
    }

    public synchronized void putRunTime(String id, ComputeNode singleRunTime) {
        allRunntime.put(id, singleRunTime);
    }

    public synchronized ComputeNode getRunTime(String id) {
        // An unknown id gives null, so callers must check for null before using the node.
        if (!allRunntime.containsKey(id)) {
            return null;
        }
        return allRunntime.get(id);
    }
}

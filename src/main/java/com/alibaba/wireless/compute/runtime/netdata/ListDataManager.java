/*
 * Fetches the user's task flows from the server, turns each one into the next task to run, and
 * keeps each user's per-node progress in the local database. fetchData parses the response, drops
 * finished flows, keeps the ten of highest priority and tags every task with its flow's bizCode,
 * id and version. It then loads the stored node rows into mNodeData and mNodeHash before
 * constructor picks one task per flow for the callback. setStartNode, setFinishNode and
 * getNextNode rely on that state, so they only work after a successful fetch.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.compute.runtime.RunTimeManager;
import com.alibaba.wireless.compute.runtime.data.NodeDaoDataOperator;
import com.alibaba.wireless.compute.runtime.data.NodeData;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataRequest;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ListDataManager {
    public static String NODE_FINISH = "FINISH";
    public static String NODE_NO_START = "NO_START";
    public static String NODE_RUNNING = "RUNNING";

    /**
     * Gets one task per flow from fetchData; the task is null when the flow has nothing left to
     * run.
     */
    public interface fetchDataCallback {
        void onCallBack(ListData.TaskDefineBean data);
    }


    private List<ListData> mOriginalList;
    /**
     * Flows from the latest fetch, keyed by flow id; getNextNode looks up a task's flow here
     * through its statusId.
     */
    private HashMap<String, ListData> mRunningList;
    private List<NodeData> mNodeData;
    /**
     * Stored node rows keyed by node id, kept in step with mNodeData by putData and removeData.
     */
    private HashMap<String, NodeData> mNodeHash;

    /**
     * Walks the flow's tasks in list order and returns the first one that can run, or null if none
     * can.
     */
    private ListData.TaskDefineBean constructor(ListData listData) {
        ListData.TaskDefineBean nextNode = null;
        List<ListData.TaskDefineBean> taskDefine = listData.getTaskDefine();
        for (int m = 0; m < taskDefine.size(); m++) {
            ListData.TaskDefineBean taskDefineBean = taskDefine.get(m);
            // V2 progress is tracked in the local database, while V3 progress comes from the
            // server's task status.
            if ("V2".equals(taskDefineBean.getListVersion())) {//可执行节点
                // A V2 task with no stored row is new: it is inserted (status NODE_START), cached
                // and returned at once.
                if (!mNodeHash.containsKey(String.valueOf(taskDefineBean.getId()))) {
                    NodeData nodeData = new NodeData();
                    nodeData.setNodeID(String.valueOf(taskDefineBean.getId()));
                    nodeData.setUserID(RunTimeManager.getInstance().getUserID());
                    nodeData.setNodeInfo(JSON.toJSONString(taskDefineBean));
                    long infoId = NodeDaoDataOperator.getInstance().insertORUpdate(nodeData);
                    nodeData.setId(infoId);
                    nextNode = taskDefineBean;
                    putData(nodeData);
                    return nextNode;
                } else {
                    NodeData data = mNodeHash.get(String.valueOf(taskDefineBean.getId()));
                    // Ended nodes are skipped; a stored node still at NODE_START is neither ended
                    // nor running, so the loop also moves past it.
                    if (NodeDaoDataOperator.NODE_END.equals(data.getNodeStatus())) {

                    } else {//还在执行之中
                        if (NodeDaoDataOperator.NODE_RUNNING.equals(data.getNodeStatus())) {
                            nextNode = taskDefineBean;
                            return nextNode;
                        }
                    }
                }
            } else if ("V3".equals(taskDefineBean.getListVersion())) {
                // Example: with tasks FINISH, RUNNING and NO_START, the second task is returned; a
                // status other than these three is skipped.
                if (!NODE_FINISH.equals(taskDefineBean.getTaskStatus())) {
                    if (NODE_NO_START.equals(taskDefineBean.getTaskStatus()) || NODE_RUNNING.equals(taskDefineBean.getTaskStatus())) {
                        nextNode = taskDefineBean;
                        return nextNode;
                    }
                }
            }
        }
        return nextNode;
    }

    /**
     * Only V2 tasks are recorded locally; any other version returns without writing.
     */
    public void setStartNode(ListData.TaskDefineBean bean) {
        if (!"V2".equals(bean.getListVersion())) {
            return;
        }
        final NodeData nodeData = new NodeData();
        nodeData.setNodeID(String.valueOf(bean.getId()));
        nodeData.setUserID(RunTimeManager.getInstance().getUserID());
        nodeData.setNodeInfo(JSON.toJSONString(bean));
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The first write has no id, so it inserts at NODE_START; the id it returns lets
                // the second write find that row and move it to NODE_RUNNING.
                long infoId = NodeDaoDataOperator.getInstance().insertORUpdate(nodeData);
                nodeData.setId(infoId);
                putData(nodeData);
                nodeData.setNodeStatus(NodeDaoDataOperator.NODE_RUNNING);
                NodeDaoDataOperator.getInstance().insertORUpdate(nodeData);
            }
        });
    }

    /**
     * Marks the cached row as ended at once, so later constructor calls skip it, and saves the
     * change on the thread pool.
     */
    public void setFinishNode(ListData.TaskDefineBean bean) {
        if (!"V2".equals(bean.getListVersion())) {
            return;
        }
        final NodeData data = mNodeHash.get(bean.getId());
        data.setNodeStatus(NodeDaoDataOperator.NODE_END);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                NodeDaoDataOperator.getInstance().insertORUpdate(data);
            }
        });
    }

    /**
     * Returns the tasks of the same flow whose ids are in the children list, in the flow's own
     * order, or null when there are no children.
     */
    public List<ListData.TaskDefineBean> getNextNode(ListData.TaskDefineBean data) {
        List<String> children = data.getChildren();
        if (CollectionUtil.isEmpty(children)) {
            return null;
        } else {
            List<ListData.TaskDefineBean> nextTasks = new ArrayList<>();
            String statusId = data.getStatusId();
            // The flow is found through the statusId that fetchData set on each task.
            ListData status = mRunningList.get(statusId);
            List<ListData.TaskDefineBean> taskDefine = status.getTaskDefine();
            for (int i = 0; i < taskDefine.size(); i++) {
                if (children.contains(taskDefine.get(i).getId())) {
                    nextTasks.add(taskDefine.get(i));
                }
            }
            return nextTasks;
        }
    }

    private void putData(NodeData data) {
        mNodeData.add(data);
        mNodeHash.put(data.getNodeID(), data);
    }

    private void removeData(NodeData data) {
        mNodeData.remove(data);
        mNodeHash.remove(data.getNodeID());
    }

    /**
     * Sends the request without waiting; all parsing and callbacks happen later in onDataArrive.
     */
    public void fetchData(final fetchDataCallback callback) {
        Log.i("ListDataFetch", "开始获取状态链");

        ListDataRequest request = new ListDataRequest();
        AliApiProxy.getApiProxy().asyncApiCall(request, ListDataResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                Log.i("ListDataFetch", "onDataArrive");
                if (Global.isDebug()) {
                    ToastUtil.showToast("开始");
                }
                // Any errCode other than SUCCESS is logged and reported as an error to the
                // monitor.
                if ("SUCCESS".equals(result.errCode)) {
                    if (result != null && result.getData() != null) {
                        String response = ((ListDataResponse) result.getData()).getData();
                        JSONObject object = JSON.parseObject(response);

                        // The payload's rstModel holds the flow list as a JSON string under result
                        // and optional settings under extInfo.
                        JSONObject o = (JSONObject) object.get("rstModel");
                        String obj = o.get("result").toString();
                        String extInfo = ((JSONObject) object.get("rstModel")).getString("extInfo");

                        // extInfo can carry URL mappings for BehaviorManager and a timer setting
                        // for RunTimeManager; each one is applied only when present.
                        if (!TextUtils.isEmpty(extInfo)) {
                            JSONObject jsonObject = JSON.parseObject(extInfo);
                            String urlMappings = jsonObject.getString("urlMappings");
                            if (!TextUtils.isEmpty(urlMappings)) {

                                BehaviorManager.getInstance().setUrlMappingData(urlMappings);
                            }
                            String updateTime = jsonObject.getString("updateTime");
                            if (!TextUtils.isEmpty(updateTime)) {
                                ListData.TimerBean bean = JSON.parseObject(updateTime, ListData.TimerBean.class);
                                RunTimeManager.getInstance().setTimerTask(bean);

                            }
                        }

                        List<ListData> list = JSON.parseArray(obj, ListData.class);
                        // An empty or unparseable flow list is reported to the monitor and leaves
                        // the earlier state unchanged.
                        if (CollectionUtil.isEmpty(list)) {
                            Log.i("ListDataFetch", "获取状态链 null");
                            uploadError();
                            return;
                        }
                        Iterator<ListData> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            ListData nextData = iterator.next();
                            // Flows whose running status is FINISH are removed before sorting, so
                            // they never count against the limit of ten.
                            if (NODE_FINISH.equals(nextData.getRunningStatus())) {
                                iterator.remove();
                            }
                        }
                        mOriginalList = list;

                        // Sorts by numeric priority, highest first. Example: priorities "3" and
                        // "7" give 3 - 7 < 0, so compare returns 1 and the flow at 7 goes first.
                        Collections.sort(mOriginalList, new Comparator<ListData>() {
                            @Override
                            public int compare(ListData o1, ListData o2) {
                                int p1 = Integer.parseInt(o1.getPriorityLevel());
                                int p2 = Integer.parseInt(o2.getPriorityLevel());
                                int result = p1 - p2;
                                if (result > 0) {
                                    return -1;
                                } else if (result < 0) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        List<ListData> temp = mOriginalList;
                        // Only the ten flows of highest priority are used; subList is a view
                        // backed by mOriginalList.
                        if (mOriginalList.size() > 10) {
                            temp = mOriginalList.subList(0, 10);
                        }
                        // mRunningList is rebuilt from the flows of each fetch, so flows from an
                        // earlier fetch are not dispatched again.
                        mRunningList = new HashMap<>();
                        for (int i = 0; i < temp.size(); i++) {
                            mRunningList.put(temp.get(i).getId(), temp.get(i));
                            //更新所有的taskDefine的bizCode,statusid,versionid
                            for (int j = 0; j < temp.get(i).getTaskDefine().size(); j++) {
                                ListData.TaskDefineBean bean = temp.get(i).getTaskDefine().get(j);
                                bean.setBizCode(temp.get(i).getBizCode());
                                bean.setStatusId(temp.get(i).getId());
                                bean.setListVersion(temp.get(i).getVersion());
                            }
                        }
                        // Stored rows are reloaded on every fetch, so the cache matches the
                        // database for the current user id.
                        mNodeData = NodeDaoDataOperator.getInstance().getAll(RunTimeManager.getInstance().getUserID());
                        mNodeHash = new HashMap<>();
                        if (!CollectionUtil.isEmpty(mNodeData)) {
                            for (int i = 0; i < mNodeData.size(); i++) {
                                mNodeHash.put(mNodeData.get(i).getNodeID(), mNodeData.get(i));
                            }
                        }
                        // Iterates in HashMap order, not priority order, so the callback order is
                        // not tied to priority.
                        for (String key : mRunningList.keySet()) {
                            final ListData listData = mRunningList.get(key);

                            Log.i("ListDataFetch", "获取状态链结束");
                            // An empty or missing flow is skipped, and the remaining flows are
                            // still dispatched.
                            if (listData == null || CollectionUtil.isEmpty(listData.getTaskDefine())) {
                                continue;
                            } else {

                                if (callback != null) {

                                    // The monitor event is posted through Handler_, while the
                                    // callback itself runs on the thread that delivered the
                                    // response.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ComputeMonitor.customNodeEvent("fetchData", listData.getName(), "");
                                        }
                                    });
                                    // The callback also gets null when constructor finds no
                                    // runnable task in the flow.
                                    callback.onCallBack(constructor(listData));
                                }
                            }
                        }
                        uploadSuccess();
                        Log.i("ListDataFetch", "回调");
                        return;

                    }
                } else {
                    Log.i("ListDataFetch", "开始获取状态链 error " + result.description);
                    uploadError();
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        }, null);
    }

    /**
     * Both report methods send the current user id, or a marker when no member service is
     * registered.
     */
    private void uploadError() {
        AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        if (loginservice == null) {
            ComputeMonitor.customNodeEvent("fetchData", "data is null" + "loginservice = null", "");
        } else {
            ComputeMonitor.customNodeEvent("fetchData", "data is null" + loginservice.getUserId(), "");
        }
    }

    private void uploadSuccess() {
        AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        if (loginservice == null) {
            ComputeMonitor.customNodeEvent("fetchData", "data is ok" + "loginservice = null", "");
        } else {
            ComputeMonitor.customNodeEvent("fetchData", "data is ok" + loginservice.getUserId(), "");
        }
    }
}

/*
 * When run, requests the user's state chains named by params from a remote API, filters and ranks
 * them, and starts each chain's current task through RunTimeManager. fetchData wraps params as
 * missionList and sends the call asynchronously; its listener drops finished chains and chains
 * RunTimeManager already holds, sorts the rest by numeric priority, keeps at most ten, registers
 * them with RunTimeManager, and calls back once per chain with the task chosen by constructor. The
 * outcome goes to ComputeMonitor through uploadError or uploadSuccess.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.compute.runtime.data.NodeData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataTimerRequest;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataTimerResponse;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 定时获取数据
 * 1、读取数据
 * 2、按优先级执行
 */

public class TimerRunnable implements Runnable {

    /**
     * fetchData compares each chain's running status with NODE_FINISH to drop finished chains
     * before ranking.
     */
    public static  String  NODE_NO_START = "NO_START";
    public static  String  NODE_RUNNING = "RUNNING";
    public static  String  NODE_FINISH = "FINISH";


    /**
     * Filtered chains from the latest successful fetch, sorted by descending priority; the kept
     * top ten are a view over this list.
     */
    private List<ListData> mOriginalList;
    /**
     * Chains of the latest fetch keyed by chain id, so a duplicate id keeps only the last chain
     * put.
     */
    private HashMap<String, ListData> mRunningList;
    private List<NodeData> mNodeData;
    private HashMap<String, NodeData> mNodeHash;

    /**
     * Sent as the missionList value of the request body; set it before run.
     */
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Returns before any data arrives, since fetchData is asynchronous; each chain later reported
     * to the callback starts its task separately.
     */
    @Override
    public void run() {

        fetchData(new ListDataManager.fetchDataCallback() {
            @Override
            public void onCallBack(ListData.TaskDefineBean data) {

                if (data != null) {
                    RunTimeManager.getInstance().startNode(data);
                }
            }
        });
    }


    /**
     * 从网络获取状态链数据
     */
    public void fetchData(final ListDataManager.fetchDataCallback callback) {
        Log.i("ListDataFetch", "开始获取状态链");
        ListDataTimerRequest request = new ListDataTimerRequest();
        JSONObject object = new JSONObject();
        object.put("missionList", params);
        request.setParams(object.toJSONString());

        // Only onDataArrive does work; progress updates are ignored.
        AliApiProxy.getApiProxy().asyncApiCall(request, ListDataTimerResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String key, int count, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {

                Log.i("ListDataFetch", "onDataArrive");

                if(Global.isDebug()){
                    ToastUtil.showToast("开始");
                }

                // Any errCode other than SUCCESS is reported as an error and leaves mOriginalList
                // and mRunningList from the previous fetch as they were.
                if (!"SUCCESS".equals(data.errCode)) {
                    Log.i("ListDataFetch", "开始获取状态链 error " + data.description);
                    uploadError();
                    return;
                }
                if (data == null || data.getData() == null) {
                    return;
                }
                // The payload is a JSON string whose rstModel object holds the chain array under
                // result and optional JSON text under extInfo.
                JSONObject totalData = JSON.parseObject(((ListDataTimerResponse) data.getData()).getData());
                String dataStr = ((JSONObject)totalData.get("rstModel")).get("result").toString();

                String extInfo  = (((JSONObject) totalData.get("rstModel")).getString("extInfo"));
                // URL mappings reach BehaviorManager only when both extInfo and its urlMappings
                // value are non-empty.
                if(!TextUtils.isEmpty(extInfo)){
                    JSONObject jsonObject = JSON.parseObject(extInfo);
                    String urlMappingData = jsonObject.getString("urlMappings");

                    if(!TextUtils.isEmpty(urlMappingData)){
                        BehaviorManager.getInstance().setUrlMappingData(urlMappingData);
                    }
                }
                List<ListData> list = JSON.parseArray(dataStr, ListData.class);
                // An empty or missing chain list is reported like a failed request.
                if (CollectionUtil.isEmpty(list)) {

                    Log.i("ListDataFetch", "获取状态链 null");
                    uploadError();
                    return;
                }

                //清理完成的数据及正在启动的数据
                Iterator<ListData> it= list.iterator();
                // Removing through the iterator avoids ConcurrentModificationException; a chain
                // whose id RunTimeManager already contains is dropped so it is not started a
                // second time.
                while(it.hasNext()){
                    ListData item = it.next();
                    if(NODE_FINISH.equals(item.getRunningStatus())){
                        it.remove();
                    }else if(RunTimeManager.getInstance().containsTask(item.getId())){
                        it.remove();
                    }
                }

                mOriginalList = list;
                //按优先级排序 降序
                Collections.sort(mOriginalList, new Comparator<ListData>() {
                    @Override
                    public int compare(ListData lhs, ListData rhs) {
                        // Priority levels must parse as integers, or parseInt throws; higher
                        // values sort first, so priorities 3, 7, 5 end up as 7, 5, 3.
                        int i = Integer.parseInt(lhs.getPriorityLevel()) - Integer.parseInt(rhs.getPriorityLevel());
                        if (i > 0) {
                            return -1;
                        } else if (i < 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                //只要前10条数据.
                List<ListData> sort = mOriginalList;
                // Collections.sort keeps equal priorities in fetch order, so with 15 chains the
                // ten highest-ranked stay and the last five are neither registered nor started.
                if (mOriginalList.size() > 10) {
                    sort = mOriginalList.subList(0, 10);
                }
                // mRunningList is rebuilt on each run from the chains of the latest fetch.
                if (mRunningList == null) {
                    mRunningList = new HashMap<>();
                }
                mRunningList.clear();
                // Each kept chain is registered with RunTimeManager before any callback, and every
                // task in it is stamped with the chain's bizCode and id.
                for (int i = 0; i < sort.size(); i++) {
                    mRunningList.put(sort.get(i).getId(), sort.get(i));
                    RunTimeManager.getInstance().putListData(sort.get(i));
                    for (int j = 0; j < sort.get(i).getTaskInstanceList().size(); j++) {
                        ListData.TaskDefineBean bean = sort.get(i).getTaskInstanceList().get(j);
                        bean.setBizCode(sort.get(i).getBizCode());
                        bean.setListId(sort.get(i).getId());
                    }
                }
                //每个链取第一个未完成的任务进行回调
                for (String key : mRunningList.keySet()) {
                    final ListData listData = mRunningList.get(key);
                    Log.i("ListDataFetch", "获取状态链结束");
                    // A null chain or an empty task list is skipped; later chains in the map are
                    // still reported in that run.
                    if (listData == null || CollectionUtil.isEmpty(listData.getTaskInstanceList())) {
                        continue;
                    }
                    if (callback != null) {
                        // The monitor event is posted to the shared handler while the callback
                        // runs right away within this loop, so the event is not guaranteed to be
                        // recorded before the task starts.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ComputeMonitor.customNodeEvent("fetchData", listData.getName(), "");
                            }
                        });
                        // constructor may return null when no task is NO_START or RUNNING; the
                        // callback then starts nothing.
                        callback.onCallBack(constructor(listData));
                    }
                }
                // Success is reported even when every chain was skipped in the loop above.
                uploadSuccess();
                Log.i("ListDataFetch", "回调");
            }
        }, (HashMap) null);
    }

    /**
     * 获取当前链条未完成的节点
     */
    private ListData.TaskDefineBean constructor(ListData listData) {
        // Scans in list order and returns the first task whose status is NO_START or RUNNING; with
        // statuses FINISH, RUNNING, NO_START it returns the second task, and tasks with any other
        // status are passed over.
        List<ListData.TaskDefineBean> taskDefineList = listData.getTaskInstanceList();
        for (int i = 0; i < taskDefineList.size(); i++) {
            ListData.TaskDefineBean taskDefineBean = taskDefineList.get(i);
            if(!ListDataManager.NODE_FINISH.equals(taskDefineBean.getTaskStatus())){
                if(ListDataManager.NODE_NO_START.equals(taskDefineBean.getTaskStatus()) ||
                        ListDataManager.NODE_RUNNING.equals(taskDefineBean.getTaskStatus())){
                    return taskDefineBean;
                }
            }
        }

        return null;
    }

    /**
     * The event text is a fixed prefix followed by the user id, or by a fixed marker when no
     * member service is registered.
     */
    private void uploadError(){

        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if(loginService == null){
            ComputeMonitor.customNodeEvent("fetchData","data is null" + "loginservice = null" ,"");
        }else {
            ComputeMonitor.customNodeEvent("fetchData","data is null" + loginService.getUserId() ,"");
        }
    }
    /**
     * Same event as uploadError, with a success prefix.
     */
    private void uploadSuccess(){

        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if(loginService == null){
            ComputeMonitor.customNodeEvent("fetchData","data is ok" + "loginservice = null" ,"");
        }else {
            ComputeMonitor.customNodeEvent("fetchData","data is ok" + loginService.getUserId() ,"");
        }
    }
}

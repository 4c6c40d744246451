/*
 * Fetches the server's list of state chains, each a prioritised sequence of tasks, and loads them
 * into memory. fetchData sends an asynchronous request carrying start-up, device-level and network
 * flags. When the response arrives, it drops finished chains, sorts the rest by priority, indexes
 * them by id and registers every task with the resource manager. It then hands the callback the
 * next task of each chain and, after a short delay, fires a behaviour trigger. getListData and
 * putListData read and write the same in-memory index afterwards.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.plugin.MtopPlugin;
import com.alibaba.wireless.compute.runtime.netdata.ListDataResponse;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListDataManager {
    /**
     * These three status strings are compared against both a chain's running status and each
     * task's status.
     */
    public static String NODE_NO_START = "NO_START";//未开始
    public static String NODE_RUNNING = "RUNNING"; //运行
    public static String NODE_FINISH = "FINISH"; // 结束
    private final static String TAG = "RHBListDataFetch"; //日志tag
    private List<ListData> mOriginalList; // 原始解析下来的 list
    /**
     * Only the first fetchData call on this instance reports an app start-up.
     */
    private boolean isFirstStart = true;
    public interface fetchDataCallback {
        public void onCallBack(ListData.TaskDefineBean bean);
    }
    /**
     * fetchData keys this map by chain id; getListData and putListData use whatever key the caller
     * passes.
     */
    private HashMap<String, ListData> mRunningList; // 缓存 正在进行中的list 格式: String:list id ListData:某个业务相关list

    /**
     * Returns the first task whose status is NO_START or RUNNING, skipping FINISH and any other
     * status. Returns null when none qualifies, and the callback then receives null.
     */
    private ListData.TaskDefineBean findFirstValidTaskBean(ListData stateListData) {
        List<ListData.TaskDefineBean> taskInstanceList = stateListData.getTaskInstanceList();
        for (int j = 0; j < taskInstanceList.size(); j++) {
            ListData.TaskDefineBean taskDefineBean = taskInstanceList.get(j);
            if(NODE_FINISH.equals(taskDefineBean.getTaskStatus())) continue;
            if(!NODE_NO_START.equals(taskDefineBean.getTaskStatus()) && !NODE_RUNNING.equals(taskDefineBean.getTaskStatus())) continue;
            return taskDefineBean;
        }
        return null;
    }

    /**
     * 获取状态链
     */
    public void fetchData(final fetchDataCallback callback) {
        Log.i(TAG, "开始获取状态链");
        ListDataRequest mtopRequest = new ListDataRequest();

        mtopRequest.startUpApp = isFirstStart;
        if (isFirstStart) { isFirstStart = false;}

        IAppPreferences appPreferences = ApmManager.getAppPreferences();
        if (appPreferences != null) {
            // Sends the stored level plus one, so a missing preference (-1) is sent as 0 and a
            // stored 2 is sent as 3.
            mtopRequest.deviceLevel = appPreferences.getInt("deviceLevel", -1) + 1;
        }

        String netWork = NetWorkUtils.getNetWork();
        // The network is encoded as 2 for wifi, 0 for no network and 1 for any other type.
        if ("wifi".equals(netWork)) {
            mtopRequest.networkStatus = "2";
        } else if("none".equals(netWork)) {
            mtopRequest.networkStatus = "0";
        } else {
            mtopRequest.networkStatus = "1";
        }

        AliApiProxy.getApiProxy().asyncApiCall(mtopRequest, ListDataResponse.class, new NetDataListener() {

            @Override
            public void onProgress(String key, int current, int total) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A response whose errCode is not "SUCCESS" is logged with its description and
                // ignored, leaving the previous lists in place.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    DLog.i("rehoboam", "4050", netResult.description, "");
                    return;
                }
                if(netResult == null || netResult.getData() == null) return ;
                // The response's data field is itself a JSON string holding "result" (the chains)
                // and optional extension info.
                JSONObject jsonObject = JSON.parseObject(((ListDataResponse) netResult.getData()).getData());  //获取返回值中的data字段
                if (jsonObject.get("result") == null) {
                    DLog.i("rehoboam", "4050", "任务为null", "");
                    return;
                }

                String listStr = jsonObject.get("result").toString();
                String extInfo = jsonObject.getString("extInfo");

                if (!TextUtils.isEmpty(extInfo)) {
                    String urlMappings = JSON.parseObject(extInfo).getString("urlMappings");
                    if (!TextUtils.isEmpty(urlMappings)) BehaviorManager.getInstance().setUrlMappingData(urlMappings);
                }

                if (jsonObject.getJSONObject("extraInfo") != null && jsonObject.getJSONObject("extraInfo").getJSONObject("mtopWhiteMap") != null) {
                    MtopPlugin.setMtopWhiteMap(jsonObject.getJSONObject("extraInfo").getJSONObject("mtopWhiteMap"));
                }

                List<ListData> listData = JSON.parseArray(listStr, ListData.class);
                if (CollectionUtil.isEmpty(listData)) {
                    DLog.i("rehoboam", "4050", "任务为null", "");
                    return;
                }

                Iterator<ListData> iterator = listData.iterator();
                while (iterator.hasNext()) {
                    ListData stateListData = iterator.next();
                    // Chains already finished are removed before sorting and indexing, so they
                    // never reach the resource manager or the callback.
                    if (NODE_FINISH.equals(stateListData.getRunningStatus())) iterator.remove();
                }

                mOriginalList = listData;
                // Sorts highest priority first: for levels 5 and 3 the difference is 2, which maps
                // to -1 and puts 5 ahead. Every priorityLevel must parse as an integer.
                Collections.sort(mOriginalList, new Comparator <ListData>() {
                    @Override
                    public int compare(ListData holder1, ListData holder2) {
                        int result = Integer.parseInt(holder1.getPriorityLevel()) - Integer.parseInt(holder2.getPriorityLevel());
                        if (result > 0) return -1;
                        else if (result < 0) return 1;
                        else return 0;
                    }
                });

                List<ListData> listDataList = mOriginalList;
                // A fresh map replaces the old index on each successful fetch, dropping anything
                // added through putListData. Chains with a null task list are not indexed.
                mRunningList = new HashMap<>();

                for (int i = 0; i < listDataList.size(); i++) {
                    if (listDataList.get(i).getTaskInstanceList() == null) continue;
                    mRunningList.put(listDataList.get(i).getId(), listDataList.get(i));
                    for (int j = 0; j < listDataList.get(i).getTaskInstanceList().size(); j++) {
                        ListData.TaskDefineBean taskDefineBean = listDataList.get(i).getTaskInstanceList().get(j);

                        // Each task inherits its chain's bizCode and id, and the chain's final
                        // task is flagged as the last node.
                        taskDefineBean.setBizCode(listDataList.get(i).getBizCode());
                        taskDefineBean.setListId(listDataList.get(i).getId());

                        if (j == listDataList.get(i). getTaskInstanceList().size() - 1)
                            taskDefineBean.isLastNode = true;

                        ResourceManager.getInstance().add(taskDefineBean);
                    }
                }

                // The callback runs once per chain with at least one task, in HashMap order rather
                // than priority order.
                Iterator<String> iterator2 = mRunningList.keySet().iterator();
                while (iterator2.hasNext()) {
                    String next = iterator2.next();
                    ListData stateListData = mRunningList.get(next);
                    if (stateListData == null || CollectionUtil.isEmpty(stateListData.getTaskInstanceList())) continue;
                    if (null != callback)
                        callback.onCallBack(findFirstValidTaskBean(stateListData));
                }
                // After 200 ms, posts trigger point 9 carrying the current scene name under both
                // keys, so the behaviour manager can match it against the newly loaded tasks.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("unifySceneName", BehaviorManager.getInstance().getCurrentSceneName());
                        data.put("unifyArg1Name", BehaviorManager.getInstance().getCurrentSceneName());
                        TriggerPoint triggerPoint = new TriggerPoint(9, data);
                        BehaviorManager.getInstance().runIfMatch(triggerPoint);
                    }
                }, 200);
            }
        }, (HashMap) null);
    }

    /**
     * 获取列表数据
     * @param bizCode 列表的 id
     * @return ListData 具体数据
     */
    public ListData getListData(String bizCode) {
        // Returns null until a fetch has succeeded or putListData has created the map.
        return mRunningList == null ? null : mRunningList.get(bizCode);
    }

    public void putListData(String bizCode, ListData listData) {
        // Creates the map on first use if no fetch has filled it yet.
        if (mRunningList == null) mRunningList = new HashMap<>();
        mRunningList.put(bizCode, listData);
    }

    /**
     * Returns the same filtered, sorted list object that fetchData built, or null before the first
     * successful fetch.
     */
    public List<ListData> getOriginalList() {
        return mOriginalList;
    }
}

/*
 * When run, requests the mission status lists through the API proxy, sending params as
 * "missionList". It drops lists that are finished or already known to RunTimeManager, sorts the
 * rest by priority from high to low, and keeps at most ten in mRunningList keyed by list id. Each
 * task bean is stamped with its list's biz code, id and version. For each kept list, one startable
 * task is passed to the callback, and run() hands that task to RunTimeManager to start. An error
 * code or an empty result is logged to ComputeMonitor as "data is null", and a completed pass is
 * logged as "data is ok".
 */
package com.alibaba.wireless.compute.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.compute.runtime.data.NodeData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.compute.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataTimerRequest;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataTimerResponse;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//定时任务获取list
public class TimerRunnable implements Runnable {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Rebuilt on each fetch from the lists of the latest response.
     */
    private HashMap<String, ListData> mRunningList;

    /**
     * The filter in fetchData uses NODE_FINISH from here, while constructor compares against the
     * ListDataManager constants.
     */
    public static String NODE_NO_START = "NO_START";
    public static String NODE_FINISH = "FINISH";
    public static String NODE_RUNNING = "RUNNING";

    public TimerRunnable() {

    }

    private List<NodeData> mNodeData;
    private HashMap<String, NodeData> mNodeHash;
    /**
     * Holds the filtered and sorted lists of the latest response, including any beyond the first
     * ten.
     */
    private List<ListData> mOriginalList;

    @Override
    public void run() {
        fetchData(new ListDataManager.fetchDataCallback() {
            @Override
            public void onCallBack(ListData.TaskDefineBean defineBean) {
                if (defineBean != null) {
                    // A null bean means the list had no task to start, so nothing is started for
                    // it.
                    RunTimeManager.getInstance().startNode(defineBean, true);
                }
            }
        });
    }


    public void fetchData(final ListDataManager.fetchDataCallback callback) {

        Log.i("ListDataFetch","开始获取状态链");
        ListDataTimerRequest request = new ListDataTimerRequest();
        JSONObject json = new JSONObject();
        // The raw params string becomes the "missionList" field, and the whole object is
        // serialized as the request params.
        json.put("missionList", params);
        request.setParams(json.toJSONString());
        AliApiProxy.getApiProxy().asyncApiCall(request, ListDataTimerResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                Log.i("ListDataFetch","onDataArrive");

                if(Global.isDebug()){

                    ToastUtil.showToast("开始");
                };

                // Any code other than "SUCCESS" is reported and stops processing. A null response
                // body, two lines below, returns without any report.
                if (!"SUCCESS".equals(result.errCode)) {
                    Log.i("ListDataFetch","开始获取状态链 error "+result.description);
                    uploadError();
                    return;
                }
                ListDataTimerResponse response = (ListDataTimerResponse) result.getData();
                if (response == null)
                    return;
                JSONObject responseJSON = JSON.parseObject(response.getData());
                // The lists are read from rstModel.result. rstModel.extInfo may carry urlMappings,
                // which go to BehaviorManager before the lists are parsed.
                String responseData = ((JSONObject) responseJSON.get("rstModel")).get("result").toString();
                String extInfo = ((JSONObject) responseJSON.get("rstModel")).getString("extInfo");

                if(!TextUtils.isEmpty(extInfo)){
                    JSONObject info = JSON.parseObject(extInfo);
                    String urls = info.getString("urlMappings");
                    if(!TextUtils.isEmpty(urls)){
                        BehaviorManager.getInstance().setUrlMappingData(urls);
                    }
                }
                List<ListData> listDataList = JSON.parseArray(responseData, ListData.class);
                if (CollectionUtil.isEmpty(listDataList)) {
                    Log.i("ListDataFetch","获取状态链 null");
                    uploadError();
                    return;
                }
                // Removing lists that RunTimeManager already holds keeps a list from being started
                // twice across repeated fetches.
                for (Iterator<ListData> iterator = listDataList.iterator(); iterator.hasNext(); ) {
                    ListData item = iterator.next();

                    if (NODE_FINISH.equals(item.getRunningStatus())) {
                        iterator.remove();
                    } else if (RunTimeManager.getInstance().containsTask(item.getId()))
                        iterator.remove();
                }
                mOriginalList = listDataList;


                Collections.sort(mOriginalList, new Comparator<ListData>() {
                    @Override
                    public int compare(ListData lhs, ListData rhs) {
                        // priorityLevel must be a numeric string. The comparator orders lists from
                        // high to low, so levels 3, 1, 5 come out as 5, 3, 1.
                        int lpriorityLevel = Integer.parseInt(lhs.getPriorityLevel());
                        int rpriorityLevel = Integer.parseInt(rhs.getPriorityLevel());
                        int result = lpriorityLevel - rpriorityLevel;
                        if (result > 0) {
                            return -1;
                        } else if (result < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                List<ListData> displayList = mOriginalList;
                // Example: with 14 lists, only the ten with the highest priority are used in this
                // pass; the other four wait for a later fetch.
                if (mOriginalList.size() > 10) {
                    displayList = mOriginalList.subList(0, 10);
                }
                if (mRunningList == null) {
                    mRunningList = new HashMap<>();
                }
                // Cleared so that lists from the previous fetch are not delivered again. Because
                // it is a HashMap, a later list with the same id replaces an earlier one. Its
                // iteration order is not the priority order, so callbacks do not follow priority.
                mRunningList.clear();

                //先初始化mRunningList
                for( int i = 0 ; i < displayList.size() ; i++ ){
                    mRunningList.put(displayList.get(i).getId() , displayList.get(i));
                    // Every bean gets its parent's bizCode, the list id as statusId, and the list
                    // version. constructor later accepts only beans whose stamped version is "V3".
                    for(int j = 0 ; j < displayList.get(i).getTaskDefine().size() ; j++){
                        ListData.TaskDefineBean rubenBean = displayList.get(i).getTaskDefine().get(j);
                        rubenBean.setBizCode(displayList.get(i).getBizCode());
                        rubenBean.setStatusId(displayList.get(i).getId());
                        rubenBean.setListVersion(displayList.get(i).getVersion());
                    }
                }

                for (String key : mRunningList.keySet()) {
                    final ListData listData = mRunningList.get(key);
                    Log.i("ListDataFetch","获取状态链结束");

                    if (listData == null || CollectionUtil.isEmpty(listData.getTaskDefine())) {
                        // A null or empty list is skipped; delivery continues for the remaining keys.
                        continue;
                    }
                    if(callback!=null){
                        // The monitor event is queued on the handler, so it may fire after the
                        // callback below has already run on the current thread.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ComputeMonitor.customNodeEvent("fetchData", listData.getName() , "");
                            }
                        });
                        // The callback may receive null when no task in the list qualifies; it
                        // then starts nothing.
                        callback.onCallBack(constructor(listData));
                    }
                }
                // Reported even when every list was skipped for having no tasks.
                uploadSuccess();
                Log.i("ListDataFetch","回调");
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        }, null);
    }

    /**
     * Returns the first bean, in list order, whose version is "V3" and whose status is NO_START or
     * RUNNING; those two statuses already exclude FINISH. Example: statuses FINISH, RUNNING,
     * NO_START return the RUNNING bean. A list that is not "V3" always gives null.
     */
    private ListData.TaskDefineBean constructor(ListData rubenItem) {
        List<ListData.TaskDefineBean> listDataList = rubenItem.getTaskDefine();
        for (int index = 0; index < listDataList.size(); index++) {
            ListData.TaskDefineBean rubenBean = listDataList.get(index);
            if (!"V3".equals(rubenBean.getListVersion()))
                continue;
            if (!ListDataManager.NODE_FINISH.equals(rubenBean.getTaskStatus())
                    && (ListDataManager.NODE_NO_START.equals(rubenBean.getTaskStatus()) || ListDataManager.NODE_RUNNING.equals(rubenBean.getTaskStatus()))) {
                return rubenBean;
            }
        }
        return null;
    }

    /**
     * Adds the user id to the message when the member service is available. Otherwise it adds
     * "loginservice = null"; uploadSuccess below does the same with the "data is ok" text.
     */
    private void uploadError(){

        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if(loginService == null){
            ComputeMonitor.customNodeEvent("fetchData", "data is null" + "loginservice = null" , "");
            return;
        }
        ComputeMonitor.customNodeEvent("fetchData", "data is null" + loginService.getUserId() , "");
    }
    private void uploadSuccess(){
        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if(loginService == null){
            ComputeMonitor.customNodeEvent("fetchData", "data is ok" + "loginservice = null" , "");
            return;
        }
        ComputeMonitor.customNodeEvent("fetchData", "data is ok" + loginService.getUserId() , "");
    }
}

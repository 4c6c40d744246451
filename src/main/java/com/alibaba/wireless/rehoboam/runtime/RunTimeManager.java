/*
 * A process-wide singleton that starts task workers and restarts them when the logged-in user
 * changes. Tasks come in two ways: checkAndStart fetches through ListDataManager and starts the
 * returned task, while addTask filters a pushed message by type, app version range, target user,
 * duplicate message id and gray status before registering each unfinished task with
 * ResourceManager and starting it. Running workers are keyed by list id, and workers replaced in
 * that map are kept in mReplacedWorkers. stopAll finishes both groups and clears the resources.
 * Login callbacks act only when isLoginChange finds that the cached userID differs from the
 * current one.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;
import com.alibaba.wireless.rehoboam.runtime.worker.WorkerFactory;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.candidate.VersionCompare;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunTimeManager {

    /**
     * Created lazily under the lock of getInstance.
     */
    private static RunTimeManager INSTANCE;

    private Map<String, IWorker> mRunningWorkers;

    /** Workers replaced in mRunningWorkers by a later task of their list; stopAll finishes them too. */
    private final List<IWorker> mReplacedWorkers = new CopyOnWriteArrayList<>();

    private ListDataManager dataManager;

    /**
     * "Nologin" marks the logged-out state, and isLoginChange compares against it.
     */
    private String userID = "Nologin";

    /**
     * Ids of pushed messages that have already started at least one task; addTask uses them to
     * ignore repeats.
     */
    private Set<Long> powerMsgTasks;

    public static synchronized RunTimeManager getInstance(){
        if (INSTANCE == null){
            INSTANCE = new RunTimeManager();
        }
        return INSTANCE;
    }

    private RunTimeManager(){
        mRunningWorkers = new ConcurrentHashMap<>();
        powerMsgTasks = new HashSet<>();
        dataManager = new ListDataManager();
        final AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        // Without a member service the constructor returns here, so no login listener is
        // registered and no initial checkAndStart runs.
        if (loginservice == null){
            return;
        }
        if (loginservice.isLogin()){
            userID = loginservice.getUserId();
        }
        loginservice.addLoginListener(new LoginListener() {
            @Override
            public void failured() {
                if (!isLoginChange()){
                    return;
                }
                Log.i("RHBComputeNode","failured ");
                userID = "Nologin";
                // Workers are stopped before the fetch, so the new user's tasks start with an
                // empty map and cleared resources.
                stopAll();
                checkAndStart();
            }

            @Override
            public void success() {
                if (!isLoginChange()){
                    return;
                }
                Log.i("RHBComputeNode","success ");
                userID = loginservice.getUserId();
                stopAll();
                checkAndStart();
            }

            @Override
            public void cancel() {
                if (!isLoginChange()){
                    return;
                }
                Log.i("RHBComputeNode","cancel ");
            }

            @Override
            public void weedout() {
                if (!isLoginChange()){
                    return;
                }
                Log.i("RHBComputeNode","weedout ");
                stopAll();
                userID = "Nologin";
                checkAndStart();
            }

            @Override
            public boolean isOnlyCallback() {
                Log.i("RHBComputeNode","isOnlyCallback ");
                return false;
            }
        });

        checkAndStart();

    }

    public void checkAndStart() {
        dataManager.fetchData(new ListDataManager.fetchDataCallback() {
            @Override
            public void onCallBack(ListData.TaskDefineBean nodeDataList) {
                // A null result from the fetch starts nothing.
                if (nodeDataList != null){
                    startNode(nodeDataList);
                }
            }
        });
    }

    private void stopAll(){
        Set<Map.Entry<String, IWorker>> entrys = mRunningWorkers.entrySet();
        for (Map.Entry<String, IWorker> entry : entrys){
            // All running workers are finished first, then the replaced ones, and finally the
            // ResourceManager state is cleared.
            entry.getValue().finish();
        }
        mRunningWorkers.clear();;
        for (IWorker worker : mReplacedWorkers){
            worker.finish();
        }
        mReplacedWorkers.clear();
        ResourceManager.getInstance().clear();
    }

    private boolean isLoginChange(){
        final AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        if (loginservice == null){
            return false;
        }
        String nowUserID = loginservice.getUserId();
        // The user counts as unchanged if the current id is non-empty and equals the cached one,
        // or if the cache is "Nologin" and the current id is empty. For example, cached "123" with
        // current "" is a change, and cached "Nologin" with current "" is not.
        return !((!TextUtils.isEmpty(nowUserID) && userID.equals(nowUserID)) || ("Nologin".equals(userID) && TextUtils.isEmpty(nowUserID)));
    }

    void startNode(ListData.TaskDefineBean node){
        IWorker worker = WorkerFactory.createWorker(node);
        // Tasks share the map key getListId, so a later task from the same list replaces the
        // earlier one in the map; the earlier one keeps running and is kept for stopAll.
        IWorker previous = mRunningWorkers.put(node.getListId(), worker);
        // The identity check keeps a worker from being listed as replaced by itself.
        if (previous != null && previous != worker) {
            mReplacedWorkers.add(previous);
        }
    }

    public void addTask(JSONObject perObj) {
        try {
            if (perObj == null) {
                return;
            }

            // Only messages of type "rehoboamTaskExecute" are handled.
            if (!"rehoboamTaskExecute".equals(perObj.getString("type"))) {
                return;
            }

            //Android客户端版本
            VersionCompare versionCompare = new VersionCompare();
            //最小版本检测
            String minVersion = perObj.getString("androidLowVersion");
            if (!TextUtils.isEmpty(minVersion)) {
                // The version range is inclusive. A version equal to androidLowVersion or
                // androidMaxVersion passes, because neither less nor greater is true for it.
                if (versionCompare.less(AppUtil.getVersionName(), minVersion)) {
                    return;
                }
            }
            //最大版本检测
            String maxVersion = perObj.getString("androidMaxVersion");
            if (!TextUtils.isEmpty(maxVersion)) {
                if (versionCompare.greater(AppUtil.getVersionName(), maxVersion)) {
                    return;
                }
            }

            String targetUserId = perObj.getString("targetUserId");
            if (!TextUtils.isEmpty(targetUserId)) {
                // The target user is checked against LoginStorage, not against the cached userID.
                String userId = LoginStorage.getInstance().getUserId();
                if (!targetUserId.equals(userId)) {
                    return;
                }
            }

            long messageId = perObj.getLongValue("__rhb_power_message_id__");
            // A missing id reads as 0, and 0 turns the duplicate check off.
            if (messageId != 0 && powerMsgTasks.contains(messageId)) {
                return;
            }

            if (perObj.get("data") == null) {
                return;
            }
            if (perObj.getJSONObject("data").get("rehoboamAppActivityInstance") == null) {
                return;
            }
            // The nested object is serialized back to a string and parsed again as ListData.
            ListData data = JSON.parseObject(perObj.getJSONObject("data").get("rehoboamAppActivityInstance").toString(), ListData.class);
            if (data == null) {
                return;
            }
            if (data.getTaskInstanceList() == null) {
                return;
            }
            // The list is stored before any task is filtered, so it stays stored even if none of
            // its tasks start.
            dataManager.putListData(data.getId(), data);
            for (int perIndex = 0; perIndex < data.getTaskInstanceList().size(); perIndex++) {
                ListData.TaskDefineBean perTask = data.getTaskInstanceList().get(perIndex);
                if (perTask == null) {
                    continue;
                }
                if (perTask.getTaskStatus().equals(ListDataManager.NODE_FINISH)) {  //已经执行完成的跳过
                    continue;
                }
                // Outside debug mode, a GRAY task ends the whole call, not just this task. Later
                // tasks in the list never start, while earlier ones are already running.
                if (!InitDataPre.getInstance().getBoolean("rehoboamDebugModel", false)) {
                    if ("GRAY".equals(perTask.taskDefinitionStatus)) {
                        return;
                    }
                }

                perTask.setBizCode(data.getBizCode());
                perTask.setListId(data.getId());
                // Only the task at the final index is marked as last, even when earlier tasks were
                // skipped.
                if (perIndex == data.getTaskInstanceList().size() - 1) {
                    perTask.isLastNode = true;
                }
                ResourceManager.getInstance().add(perTask);
                startNode(perTask);
                if (messageId != 0) {
                    // The id is recorded only once a task has started, so a message that started
                    // nothing can be accepted again.
                    powerMsgTasks.add(messageId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RuntimeManager", e.getLocalizedMessage());
        }
    }

    /** True while a worker of the chain with this id is running. */
    public boolean containsTask(String listId) {
        // Looks only at the map, so workers that were replaced do not count.
        return listId != null && mRunningWorkers.containsKey(listId);
    }

    /** Keeps a chain that the timer fetched, so that its workers find it as those of checkAndStart do. */
    synchronized void putListData(ListData data) {
        dataManager.putListData(data.getId(), data);
    }

    public synchronized ListData getListData(String listId){
        return dataManager.getListData(listId);
    }

    public synchronized List<ListData> getOriginConfig() {
        return dataManager.getOriginalList();
    }

}

/*
 * A process-wide singleton that owns all running task lists, keyed by status id, each managed by a
 * SingleRunTimeManager that holds the list's nodes and its last event item. Construction registers
 * UI views and event handlers, bridge plugins and a login listener; when the logged-in user id
 * changes, it stops everything and fetches again, and checkAndStart starts the fetched task as a
 * first node. ComputeNode calls back in to read and clear its list's last event, to run the next
 * action, and to advance through goToNext, which drops the list once its manager reports it is
 * done. One timer task can be set, and each new call replaces it.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.wireless.compute.baseui.AnimationLayoutConstructor;
import com.alibaba.wireless.compute.baseui.AnimationViewConstructor;
import com.alibaba.wireless.compute.baseui.ShowContentEventHandler;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.compute.runtime.netdata.ListDataManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.mtop.wvplugin.MtopWVPlugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RunTimeManager {
    /**
     * Created lazily by the synchronized getInstance, so the constructor's registrations and login
     * request happen on first use.
     */
    private static RunTimeManager INSTANCE;

    /**
     * Holds at most one timer; setTimerTask stops the previous one before replacing it, and
     * stopAll stops it as well.
     */
    private TaskTimer mTaskTimer;

    //当前存在的节点信息.
    private Map<String,SingleRunTimeManager> allRunntime;

    //登陆
    private String userID = "";

    private ListDataManager dataManager;

    private RunTimeManager() {

        // View and event-handler registration is posted to Handler_ rather than run inline, and
        // each registration has its own try, so one failure does not skip the others.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Dinamic.registerView("AnimationLayout", new AnimationLayoutConstructor());
                } catch (DinamicException e) {
                    e.printStackTrace();
                }
                try {
                    Dinamic.registerEventHandler("showContent", new ShowContentEventHandler());
                } catch (Exception e) {
                    if (Global.isDebug()){
                        e.printStackTrace();
                    }
                }

                try {
                    Dinamic.registerView("dacuAnimationView", new AnimationViewConstructor());
                } catch (Exception e) {
                    if (Global.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The wrapper synchronizes individual get, put and containsKey calls; several methods here
        // are also synchronized on the manager itself.
        allRunntime = Collections.synchronizedMap(new HashMap<String , SingleRunTimeManager>())  ;

        WVJsBridge.getInstance().init();
        WVPluginManager.registerPlugin("UIWvApiPlugin", UIWvApiPlugin.class);
        WVPluginManager.registerPlugin("FileWvApiPlugin", FileWvApiPlugin.class);

        MtopWVPlugin.register();

        dataManager = new ListDataManager();
        final AliMemberService loginservice = ServiceManager.get(AliMemberService.class);
        // Without a member service the login listener is never added and login(false) is never
        // called.
        if (loginservice == null) {
            return;
        }
        loginservice.addLoginListener(new LoginListener() {
            @Override
            public void failured() {
                // Every listener method first checks isLoginChange, so repeated notifications for
                // the same user do nothing; on failure or logout the id becomes "Nologin" before
                // the restart.
                if (!isLoginChange()){
                    return;
                }
                Log.i("ComputeNode" , "failured ");
                userID = "Nologin";
                //相当于换账号登录了,重新走一遍流程.
                RunTimeManager.getInstance().stopAll();
                // The restart fetches data again and starts a fresh first node for the new
                // account.
                checkAndStart();
            }

            @Override
            public void success() {
                if (!isLoginChange()){
                    return;
                }

                Log.i("ComputeNode" , "success ");

                userID = loginservice.getUserId();
                RunTimeManager.getInstance().stopAll();
                checkAndStart();

            }

            @Override
            public void cancel() {

                if (!isLoginChange()){
                    return;
                }

                Log.i("ComputeNode" , "cancel ");

            }

            @Override
            public void weedout() {
                if (!isLoginChange()){
                    return;
                }
                Log.i("ComputeNode" , "weedout ");

                RunTimeManager.getInstance().stopAll();
                userID = "Nologin";
                checkAndStart();

            }

            @Override
            public boolean isOnlyCallback() {
                Log.i("ComputeNode" , "isOnlyCallback ");
                return false;
            }
        });
        // Login is requested at the end of construction; its result reaches the listener above.
        loginservice.login(false);
    }

    public static synchronized RunTimeManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RunTimeManager();
        }
        return INSTANCE;
    }

    //关闭所有的程序.
    public void stopAll()
    {
        // Destroys every list manager, clears the map, then stops the timer; work resumes only
        // through checkAndStart or startNode.
        for (Map.Entry<String, SingleRunTimeManager> entry : allRunntime.entrySet()) {
                entry.getValue().destroy();
        }
        allRunntime.clear();
        if (mTaskTimer != null)
            mTaskTimer.stopAndCleanTask();

    }


    public void setTimerTask(ListData.TimerBean bean)
    {
        if (mTaskTimer != null) {
            mTaskTimer.stopAndCleanTask();
        }
        // The new timer gets the bean's time and a TimerRunnable carrying the bean's mission list,
        // then starts.
        mTaskTimer  = new TaskTimer();
        mTaskTimer.setTimer(bean.getTime());
        TimerRunnable runnable = new TimerRunnable();
        runnable.setParams(bean.getMissionList());
        mTaskTimer.setRunnable(runnable);
        mTaskTimer.startTask();
    }


    /**
     * 获取这个分镜对应的最新的一条事件信息
     * @param data
     * @return
     */
    public EventItem getLastEventItem(ComputeNode data)
    {
        // Both last-event methods do nothing useful when the node's list id is not registered, for
        // example after stopAll has cleared the map.
        if (! allRunntime.containsKey(data.getListId())){
            return null;
        }
        return allRunntime.get(data.getListId()).getLastEventItem();
    }


    /**
     * 设置新的lastevent进去.
     * @param data
     * @param item
     */
    public void setLastEventItem(ComputeNode data, EventItem item)
    {
        if (! allRunntime.containsKey(data.getListId())){
            return ;
        }
        allRunntime.get(data.getListId()).setLastEventItem(item);
    }


    public void checkAndStart()
    {
        dataManager.fetchData(new ListDataManager.fetchDataCallback() {
            @Override
            public void onCallBack(ListData.TaskDefineBean bean)
            {
                // A null bean from the fetch means there is nothing to start.
                if (bean == null){
                    return ;
                }
                startNode(bean,true);
            }

        });
    }

    /**
     * * 判断是否和之前的值一样
     * @return true 表示用户登陆账号发生变化,false 表示用户账号没有发生变化
     */
    private boolean isLoginChange()
    {
        final AliMemberService loginservice = ServiceManager.get(AliMemberService.class);

        if (loginservice == null)
        {
            return false;
        }

        String newUserId = loginservice.getUserId();

        // No change when the new id is non-empty and equals the stored one, or when the stored id
        // is "Nologin" and the new id is empty. Examples: "123"/"123" gives false, "Nologin"/""
        // gives false, "Nologin"/"456" gives true, and the initial ""/"" gives true.
        if (!TextUtils.isEmpty(newUserId) && userID.equals(newUserId)){
            return false;
        } else if ("Nologin".equals(userID) && TextUtils.isEmpty(newUserId)){
            return false;
        }

        return true;
    }

    /**
     * 启动节点 .存入一个对象进去.
     *
     * @param taskDefineBean 节点数据
     * @param isLoop         未使用
     */
    public void startNode(ListData.TaskDefineBean taskDefineBean, boolean isLoop) {


        Log.i("ComputeNode" , "startnode "+taskDefineBean.getId() );
        ComputeMonitor.customNodeEvent(ComputeMonitor.NODE_START,String.valueOf(taskDefineBean.getId()),taskDefineBean.toString());
        // The data manager records the start node before the node is built; the node's constructor
        // already starts loading its script.
        dataManager.setStartNode(taskDefineBean);
        ComputeNode data = new ComputeNode(taskDefineBean,true);


        // The node is registered only after its constructor returns, so list-id lookups made
        // during construction find nothing.
        putRunTime(taskDefineBean.getStatusId(),data);
    }


    public void goToNext(ComputeNode data)
    {
        Log.i("ComputeNode" , "startnode "+data.getListId() );
        if (! allRunntime.containsKey(data.getListId())){
            return ;
        }

        SingleRunTimeManager runTimeManager = allRunntime.get(data.getListId());

        // The list's manager decides the next step; a true result means the list is done, and its
        // entry is removed.
        if (runTimeManager.goToNext(data))
        {
            allRunntime.remove(data.getListId());
        }

    }


    /**
     * 执行一个行为.
     * @param data
     */
    public void doAction(ComputeNode data)
    {
        if (! allRunntime.containsKey(data.getListId())){
            return ;
        }
        SingleRunTimeManager runTimeManager = allRunntime.get(data.getListId());
        runTimeManager.doAction();
    }


    //同步锁

    public synchronized void putRunTime(String listId,ComputeNode data)
    {
        // Creates the list manager, sharing this dataManager, for the first node of a list id,
        // then stores the node under its own id.
        if (! allRunntime.containsKey(listId)){
            allRunntime.put(listId,new SingleRunTimeManager(dataManager));
        }

        allRunntime.get(listId).putRunTime(data.getId(),data);
    }

    public synchronized boolean containsTask(String listId)
    {
        if (allRunntime.containsKey(listId))
        {
            return true;
        }
        return false;
    }


    /**
     * 获取一个运行中的节点信息.
     * @param data
     * @return
     */
    public synchronized ComputeNode getRunTime(ComputeNode data) {
        if (!allRunntime.containsKey(data.getListId())) {
            return null;
        }
        return allRunntime.get(data.getListId()).getRunTime(data.getId());
    }

    /**
     * Searches every list for the node id and returns the first match found in the map's iteration
     * order.
     */
    public synchronized ComputeNode getRunTime(String nodeId)
    {
        //1. 遍历所有的节点信息.
        for (Map.Entry<String, SingleRunTimeManager> entry : allRunntime.entrySet()) {
            ComputeNode node = entry.getValue().getRunTime(nodeId);
            if (node != null){
                return node;
            }
        }

        return null;
    }



    public String getUserID() {
        return userID;
    }
}

/*
 * Runs one task node. It wraps a task definition, starts a JSRunTime for the node's script, and
 * subscribes to the behavior triggers listed in the task so that each trigger that fires is passed
 * to the script as an onMessage call. Once the script has initialised, a first node sends an
 * "enter" message for the current page, while a later node replays the last event stored for its
 * list in RunTimeManager and then clears it. Pop-up UIs that the node opens are tracked as
 * RunningUI objects; when the last one is removed and the node is no longer registered as running,
 * the stored event may start the list's next action. finishCurrent tears down the script and the
 * triggers once, and finishAndGoNext then asks RunTimeManager to advance the list.
 */
package com.alibaba.wireless.compute.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComputeNode {

    /**
     * 下发数据
     */
    private ListData.TaskDefineBean bean;

    /**
     * One callback instance is shared by every registration so that finishCurrent can unregister
     * the same object that registerEvent registered.
     */
    private TriggerCallback callback;

    //对应的监听事件
    private List<BehaviorItem> keyEvent;

    private String startType;

    private JSRunTime jsRunTime;

    //当前是否结束
    private boolean isFinish;

    //创建测试用的时间

    private String createTime = "" + System.currentTimeMillis();

    //当前是否是第一个节点,如果不是第一个节点,需要在initwith 之后发送数据执行.
    private boolean isFirstNode;

    /**
     * Called by JSRunTime after the script has loaded and its init function has run; the node uses
     * it to send its first message.
     */
    public interface onJSInit {
        void onJSInit(ListData.TaskDefineBean bean );
    }


    /**
     * Created lazily by addRunningUI, so it stays null until the first UI is added; readers check
     * it with CollectionUtil.isEmpty.
     */
    private List<RunningUI> runningUIList;


    public void setFirstNode(boolean firstNode) {
        isFirstNode = firstNode;
    }

    /**
     * isFirstNode must be set before initWithData because the init callback reads it;
     * registerEvent runs last, after the asynchronous script load has been started.
     */
    public ComputeNode(ListData.TaskDefineBean data,boolean isFirstNode) {

        Log.i("ComputeNode", "sceneName:" + BehaviorManager.getInstance().getCurrentSceneName());

        setFirstNode(isFirstNode);

        bean = data;

        setKeyEvent(data.getEvents());
        jsRunTime = new JSRunTime();
        jsRunTime.setOnJSInit(new onJSInit() {
            @Override
            public void onJSInit( ListData.TaskDefineBean bean ) {
                // The first node announces the page the user is on: the unified page name for the
                // current activity URL if one is known, otherwise the current scene name, sent as
                // action "enter" with params {"actionName": scene}.
                if (ComputeNode.this.isFirstNode){
                    //如果是自解析开始节点,就是我通过自动解析开始的这个节点,来进行一次其他节点的发送数据即可.
                    String currentActivityUrl = InteractiveManager.getInstance().getCurrentActivityUrl();
                    String scene;
                    if (TextUtils.isEmpty(currentActivityUrl)){
                        scene = BehaviorManager.getInstance().getCurrentSceneName();
                    }else {
                        scene = BehaviorManager.getInstance().getUnifyPageName(currentActivityUrl);
                    }

                    JSONObject json = new JSONObject() ;
                    json.put("actionName",scene);

                    jsRunTime.sendMessage(scene,"enter",json.toJSONString());
                }else {
                    // Non-first node: a message that another page delivered before the script was
                    // ready is held as the list's last event item; it is replayed now and cleared
                    // so it is not sent twice.
                    EventItem tempItem = RunTimeManager.getInstance().getLastEventItem(ComputeNode.this);
                    //如果有其他的页面往当前页面投递消息过来.
                    if (tempItem != null) {
                        sendLastMessage();
                        // 等待js初始化完毕后,需要把这条消息删除.
                        RunTimeManager.getInstance().setLastEventItem(ComputeNode.this,null);
                    }
                }

                ComputeMonitor.customNodeEvent(ComputeMonitor.NODE_JS_START,String.valueOf(bean.getId()),bean.toString());
            }
        });
        // Starts the asynchronous script load; onJSInit above runs only after the script has
        // executed.
        jsRunTime.initWithData(bean);

        //注册所有的用户行为回调事件.
        registerEvent();

    }

    public String getId() {
        return String.valueOf(bean.getId());
    }

    /**
     * The status id groups nodes into one list in RunTimeManager; every lookup of running state
     * and last events is keyed by it.
     */
    public String getListId() {
        return bean.getStatusId();
    }


    public ListData.TaskDefineBean getBean() {
        return bean;
    }

    public void setBean(ListData.TaskDefineBean bean) {
        this.bean = bean;
    }

    public void addRunningUI(RunningUI ui) {
        if (runningUIList == null) {
            runningUIList = new ArrayList<>();
        }
        runningUIList.add(ui);
    }

    /**
     * 如果当前正在执行,就不要删除
     *
     * @param ui
     */
    public void removeRunningUI(RunningUI ui) {
        if (CollectionUtil.isEmpty(runningUIList)) {
            return;
        }
        // The UI is closed before it is removed; when the list is null or empty the method returns
        // early, so the UI is neither finished nor removed.
        ui.finish();
        runningUIList.remove(ui);

        //如果当前正在执行,就不要删除

        if (isCurrentRunning()) {
            return;
        }

        // The stored last event is considered only when no UIs remain: the list's next action runs
        // only if that event's scene equals the current scene name, so an event from another scene
        // leaves the node paused.
        if (runningUIList.size() == 0) {

            String currentSceneName = BehaviorManager.getInstance().getCurrentSceneName();
            EventItem item = RunTimeManager.getInstance().getLastEventItem(this);
            if (item == null){
                return;
            }
            //如果当前分镜跟执行的分镜不一致,那么当前节点就应该暂停了.

            if (item.getScene().equals(currentSceneName)){
                //没有正在执行,那么就直接执行行为.
                RunTimeManager.getInstance().doAction(this);
            }
        }
    }

    /**
     * True whenever RunTimeManager holds a node with this node's list id and id.
     */
    private boolean isCurrentRunning() {
        if (RunTimeManager.getInstance().getRunTime(this) != null) {
            return true;
        }
        return false;
    }

    /**
     * Matches the action string exactly against each UI handler's URL and returns the first match;
     * returns null for an empty action or when there are no UIs.
     */
    public RunningUI getRunningUI(String action) {
        if (CollectionUtil.isEmpty(runningUIList)) {
            return null;
        }
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        for (int i = 0; i < runningUIList.size(); i++) {
            RunningUI ui = runningUIList.get(i);
            if (ui.getUIHandler() != null && action.equals(ui.getUIHandler().getUrl())) {
                return ui;
            }
        }
        return null;

    }

    private void registerEvent() {
        // Passes each fired trigger to the script unchanged: scene, action, and the map serialised
        // to JSON.
        callback = new TriggerCallback() {

            @Override
            public void trigger(String s, String s1, Map<String, Object> map) {

                //如果另外一个页面需要跟当前页面进行通信,那么此时有可能当前页面js还没有执行,那么js的value没有这个值,
                // 需要告诉监听端,当前页面消息没有接受,并记录下来等待js执行完毕再次通信.

                Log.d("ComputeNode","sendMessage 之前"+createTime+"s: " + s + "; s1: " + s1 + "map: " + map.toString());
                jsRunTime.sendMessage(s, s1, JSON.toJSONString(map));
                Log.d("ComputeNode",createTime+"s: " + s + "; s1: " + s1 + "map: " + map.toString());
            }
        };

        Log.i("ComputeNode", createTime+"registerEvent") ;
        for (int i = 0; i < keyEvent.size(); i++) {
            BehaviorItem item = keyEvent.get(i);
            Log.i("ComputeNode", createTime+"registerEvent : " + JSON.toJSONString(item));

            // Each key event registers the shared callback for its own scene, trigger and action;
            // the fixed home-page back/exit click trigger is also registered with the same
            // callback on every pass of the loop.
            BehaviorManager.getInstance().registerTrigger(item.getSceneName(),item.getTriggerName(),
                    item.getActionName(), callback);
            //增加一个返回监听.

            BehaviorManager.getInstance().registerTrigger("Page_Home", "Page_Home_Home_Back_Exit", "click", callback);

        }
    }

    /**
     * 当本页面接受到来自其他页面的消息,但是本页面还没有初始化完毕一开始的js的时候
     * 本页面暂时跳过这个消息,等到js初始化完成以后再告诉js,当前页面有什么事件发生需要处理.
     */
    public void sendLastMessage()
    {
        // Expects a last event item to exist for this node's list; the init callback calls this
        // only after checking that it is not null.
        EventItem item = RunTimeManager.getInstance().getLastEventItem(this);
        jsRunTime.sendMessage(item.getScene(), item.getAction(),item.getParams());
    }




    /**
     * Tags the message with whichever scene is current at call time, not with the scene that
     * opened the node.
     */
    public void sendMessage(String action,String params){

        String scene = BehaviorManager.getInstance().getCurrentSceneName();
        jsRunTime.sendMessage(scene,action,params);
    }

    public List<BehaviorItem> getKeyEvent() {
        return keyEvent;
    }

    public void setKeyEvent(List<BehaviorItem> eventItems) {
        this.keyEvent = eventItems;
    }

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    //如果多次调取当前函数,只有第一次会执行
    public boolean finishCurrent() {
        // Returns true only on repeated calls; the first call destroys the script, unregisters the
        // triggers and returns false, which callers read as "not finished before".
        if (isFinish) {
            return isFinish;
        }
        isFinish = true;
        jsRunTime.onDestroy();

        // Unregistration mirrors registerEvent pair for pair, using the same callback object.
        if (!CollectionUtil.isEmpty(keyEvent)) {
            for (int i = 0; i < keyEvent.size(); i++) {
                BehaviorItem item = keyEvent.get(i);
                Log.i("ComputeNode", createTime+"unregisterTrigger : " + item.getSceneName()) ;

                BehaviorManager.getInstance().unregisterTrigger(item.getSceneName(), item.getTriggerName(), item.getActionName(), callback);
                BehaviorManager.getInstance().unregisterTrigger("Page_Home", "Page_Home_Home_Back_Exit", "click", callback);
            }
        }
        return false;
    }


    public void finishAndGoNext() {

        //如果多次调取当前函数,只有第一次会执行
        if(finishCurrent()) {
            return;
        }
        // Reached only on the first finish, so monitoring and advancing happen once even if this
        // method is called again.
        ComputeMonitor.customNodeEvent(ComputeMonitor.NODE_FINISH,String.valueOf(bean.getId()),bean.toString());
        RunTimeManager.getInstance().goToNext(this);
    }

}

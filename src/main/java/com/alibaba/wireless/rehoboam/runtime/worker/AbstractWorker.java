/*
 * Turns one task definition into behavior triggers and runs the task when they fire. The
 * constructor applies preload config and then registers each event item. Most items are registered
 * with BehaviorManager. Custom, timer and server items are fired by this class itself. Every path
 * goes through one shared TriggerCallback. That callback wraps each event in a SafeRunnable and
 * queues it on RehoboamThreadPool, sometimes delayed, where it calls the subclass's run.
 * Subclasses call checkCondition to gate a run on time window, run count, conditions and resource
 * priority, while finish and unregisterEvent remove the triggers recorded at registration.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import android.os.Build;
import android.text.TextUtils;
import android.view.Choreographer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.idle.IdleFrameCallback;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.condition.ConditionManager;
import com.alibaba.wireless.rehoboam.runtime.condition.ConditionResult;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.safe.RehoboamThreadPool;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.windvane.pha.preRender.PreRenderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractWorker implements IWorker {

    public static final String TAG = "RehoboamWorker";
    protected ListData.TaskDefineBean bean;
    private ConditionManager conditionManager = new ConditionManager();
    /**
     * Shared by every registration so unregisterEvent can hand the same instance back to
     * BehaviorManager. As a field initializer it already exists when the constructor calls
     * registerEvent.
     */
    private TriggerCallback triggerCallback = new TriggerCallback() {

        @Override
        public void trigger(String sceneName, String evenName, Map<String, Object> basicInfo) {
            // TRIGGER_DELAY_SECONDS is read as a Long in seconds and scaled to milliseconds. A
            // missing key or a value of zero or less runs the task at once.
            long delay = 0;
            //设置延时时间
            if (basicInfo.containsKey("TRIGGER_DELAY_SECONDS")) {
                delay = ((Long) basicInfo.get("TRIGGER_DELAY_SECONDS"));
            }
            // Stored before scheduling, so runPreviousEvent can replay this event even while its
            // delayed run is still pending.
            previousEvent = new Event(sceneName,evenName,basicInfo);
            SafeRunnable safeRunnable = new SafeRunnable(new Event(sceneName, evenName, basicInfo));
            if (delay > 0){
                // Only one delayed run is kept: a newer delayed trigger cancels the pending one,
                // so a timer fired twice leaves only the second scheduled. Immediate runs never
                // touch this slot.
                if (delayedRunnable != null){
                    RehoboamThreadPool.removeTask(delayedRunnable);
                }
                delayedRunnable = safeRunnable;
                RehoboamThreadPool.runTaskDelayed(safeRunnable,delay*1000);
            }else{
                RehoboamThreadPool.runTask(safeRunnable);
            }
        }

    };
    /**
     * Volatile because it is set on the triggering thread and cleared by SafeRunnable on a pool
     * thread.
     */
    private volatile SafeRunnable delayedRunnable;

    /**
     * Scene, trigger and action names as they were at each registration.
     */
    private final List<String[]> registeredTriggers = new ArrayList<>();

    /**
     * Last event received by triggerCallback, holding its original basicInfo map; null until the
     * first trigger.
     */
    protected Event previousEvent;

    /**
     * Outcome of the latest condition evaluation, kept for subclasses. It keeps an earlier value
     * when the time or count check fails before conditions are evaluated.
     */
    protected ConditionResult conditionResult;

    public AbstractWorker(ListData.TaskDefineBean bean) {
        this.bean = bean;
        // 初始化任务，将事项注册给事件分析系统。
        try {
            initBasic(bean);
            registerEvent();
            ComputeMonitor.trackFetchProtocol(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getId() {
        // -1 marks a worker without a task definition.
        if (bean != null){
            return bean.getId();
        }
        return -1;
    }

    @Override
    public ListData.TaskDefineBean getBean() {
        return bean;
    }

    @Override
    public void registerEvent() {

        List<BehaviorItem> events = bean.getEvents();
        if (events != null) {
            for (BehaviorItem item : events) {
                // A comma-separated scene name registers the same item once per non-empty scene.
                // Each call overwrites the item's scene name, so registeredTriggers keeps the
                // names of each registration for unregisterEvent.
                if (item.getSceneName().contains(",")) {
                    for (String sceneName : item.getSceneName().split(",")) {
                        if (!TextUtils.isEmpty(sceneName)) {
                            registerBehavior(item, sceneName);
                        }
                    }
                } else {
                    registerBehavior(item, item.getSceneName());
                }
            }
        }
    }

    /**
     * The custom, timer and server triggers are fired directly, not through BehaviorManager. These
     * items are still recorded in registeredTriggers and unregistered later.
     */
    private void registerBehavior(final BehaviorItem behaviorItem, String sceneName) {
        final String unifyScene = getUnifyScene(sceneName);

        // The server branch below reads the scene back from the item, so it must be set before the
        // branches run.
        behaviorItem.setSceneName(unifyScene);
        // custom/idle waits for a frame through runInIdle, while custom/appLaunch fires at once on
        // AliThreadPool. Both pass an empty basicInfo, so neither adds a delay.
        if ("custom".equals(behaviorItem.getTriggerName()) && "idle".equals(behaviorItem.getActionName())) {
            runInIdle(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> map = new HashMap<String, Object>();
                    triggerCallback.trigger(unifyScene, behaviorItem.getTriggerName(), map);
                }
            });
        } else if ("custom".equals(behaviorItem.getTriggerName()) && "appLaunch".equals(behaviorItem.getActionName())) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<>();
                    triggerCallback.trigger(unifyScene, behaviorItem.getTriggerName(), map);
                }
            });
        } else if ("timer".equals(behaviorItem.getTriggerName())) {
            long currentMS = TimeStampManager.getServerTime();
            // Times are server milliseconds. Example: a start 2500 ms ahead gives 2500/1000+1 = 3
            // s, and exactly 3000 ms ahead gives 4 s, since one is always added.
            if (bean.startTime > currentMS) {
                //任务未开始
                long temp = (bean.startTime - currentMS);
                final long timeInterval = (temp / 1000) + 1;//不足1秒算一秒
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("TRIGGER_DELAY_SECONDS", timeInterval);
                        triggerCallback.trigger(unifyScene, behaviorItem.getTriggerName(), map);
                    }
                });
            } else if (bean.endTime >= currentMS) {
                //任务已经开始，延迟3秒执行
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("TRIGGER_DELAY_SECONDS", 3L);
                        triggerCallback.trigger(unifyScene, behaviorItem.getTriggerName(), map);
                    }
                });
            }
        } else if ("server".equals(behaviorItem.getTriggerName())) {
            // Fires synchronously on the registering thread, using the item's timeInterval as the
            // delay in seconds; the callback casts this value to Long.
            Map<String, Object> map = new HashMap<>();
            map.put("TRIGGER_DELAY_SECONDS", behaviorItem.timeInterval);
            triggerCallback.trigger(behaviorItem.getSceneName(), behaviorItem.getTriggerName(), map);
        } else if ("enter".equals(behaviorItem.getTriggerName()) || "back".equals(behaviorItem.getTriggerName())) {
            //进入页面算一个行为
            behaviorItem.setActionName(unifyScene);
            BehaviorManager.getInstance().registerTrigger(unifyScene, behaviorItem.getTriggerName(),
                    unifyScene, behaviorItem.timeInterval, triggerCallback);
        } else {
            BehaviorManager.getInstance().registerTrigger(unifyScene, behaviorItem.getTriggerName(),
                    behaviorItem.getActionName(), behaviorItem.timeInterval, triggerCallback);
        }
        registeredTriggers.add(new String[]{unifyScene, behaviorItem.getTriggerName(), behaviorItem.getActionName()});
    }

    /**
     * Only the Preload action type needs setup here. Its actionParam, when present, is handed to
     * PreRenderManager.
     */
    private void initBasic(ListData.TaskDefineBean bean) {
        JSONObject actionParam = bean.getActionParam();
        if (!TextUtils.isEmpty(bean.getActionType())) {
            String type = bean.getActionType();
            switch (type) {
                case "Preload":
                    if (actionParam != null) {
                        PreRenderManager.getInstance().addConfig(actionParam);
                    }
                    break;

            }
        }
    }


    protected final void runInIdle(final Runnable idleTask) {
        // Hops to RehoboamThreadPool with no delay, then posts an IdleFrameCallback stamped with
        // the current nanoTime. Choreographer.getInstance binds to the calling thread's Looper.
        // Below API 16 the task never runs, and exceptions are only logged.
        RehoboamThreadPool.runTaskDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Choreographer class is available on Android 4.1 (API level 16) and higher.
                    IdleFrameCallback idleFrameCallback = new IdleFrameCallback(System.nanoTime(), idleTask);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Choreographer.getInstance().postFrameCallback(idleFrameCallback);
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        }, 0);


    }

    private String getUnifyScene(String sceneName) {
        // Maps one specific page address to Page_Home, so both spellings register under the same
        // scene; other names pass through unchanged.
        if ("https://home.m.shop.example/index.html".equals(sceneName)) {
            sceneName = "Page_Home";
        }
        return sceneName;
    }

    @Override
    public void unregisterEvent() {

        // Uses the names saved at registration, since the items' scene and action names may have
        // been rewritten in the meantime. The list is not cleared here.
        if (!CollectionUtil.isEmpty(registeredTriggers)) {
            for (int i = 0; i < registeredTriggers.size(); i++) {
                String[] registered = registeredTriggers.get(i);
                BehaviorManager.getInstance().unregisterTrigger(registered[0],
                        registered[1], registered[2], triggerCallback);
            }
        }
    }

    protected boolean checkCondition(String sceneId, String eventName, Map<String, Object> basicInfo) {
        // Checks run in order: server time inside [startTime, endTime), then run count, then
        // conditions, then resource priority. The first failure returns false.
        long localCurrentTimeMillis = TimeStampManager.getServerTime();
        if (localCurrentTimeMillis >= bean.startTime && localCurrentTimeMillis < bean.endTime) {
            {
                // 校验执行次数次数
                ListData listData = RunTimeManager.getInstance().getListData(bean.getListId());
                if (listData != null) {
                    // Example: times 3 with currentTimes 3 takes the else branch. That branch
                    // drops the task from ResourceManager and then returns false at the end of the
                    // method.
                    if (listData.currentTimes < listData.times) {
                        //执行中
                        // 时间、次数校验完成，开始校验资源抢占和触发条件
                        ComputeMonitor.trackBeforeMakeDecision(bean);
                        // 规则校验完成,开始校验条件
                        conditionResult = conditionManager.checkCondition(bean, basicInfo);
                        boolean conditionSuccess = conditionResult != null && conditionResult.result;
                        if (conditionSuccess) {
                            // 条件校验成功，开始校验资源问题
                            if (ResourceManager.getInstance().isPriorityMeet(this)) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        //已达最大次数，移除
                        ResourceManager.getInstance().remove(bean);
                    }
                } else {
                    return false;
                }

            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void runPreviousEvent() {
        if (previousEvent != null) {
            // Replays at once with no delay, leaves delayedRunnable untouched and reuses the
            // stored basicInfo map.
            RehoboamThreadPool.runTask(new SafeRunnable(previousEvent));
        }
    }

    @Override
    public boolean finish() {
        // Always returns false after unregistering the triggers.
        unregisterEvent();
        return false;
    }

    /**
     * Called by SafeRunnable on a RehoboamThreadPool thread with the event's scene, trigger name
     * and basicInfo.
     */
    public abstract void run(final String scene, final String event, final Map<String, Object> basicInfo);

    /**
     * Plain holder for one trigger: the scene, the trigger name and the basicInfo map passed to
     * run.
     */
    public static class Event{
        public String sceneName;
        public String triggerName;
        public Map<String, Object> basicInfo;

        public Event(String sceneName, String triggerName, Map<String, Object> basicInfo) {
            this.sceneName = sceneName;
            this.triggerName = triggerName;
            this.basicInfo = basicInfo;
        }
    }

    /**
     * Inner class so it can reach delayedRunnable and the worker's run.
     */
    public class SafeRunnable implements Runnable{
        private Event event ;
        public SafeRunnable(Event event){
            this.event = event;
        }
        @Override
        public void run() {
            try {
                // Clears the pending-delay slot when this delayed run starts, so a later trigger
                // does not try to remove a task that already ran.
                if (this == delayedRunnable){
                    delayedRunnable = null;
                }
                AbstractWorker.this.run(event.sceneName,event. triggerName, event.basicInfo);
            } catch (Exception e) {
                e.printStackTrace();
                // In release builds exceptions from run are printed and swallowed; in debug builds
                // they are rethrown on the pool thread.
                if (Global.isDebug()) {
                    throw e;
                }
            }
        }
    }
}

/*
 * Plain holder for one trigger registration: scene, trigger and action names, a timer handed to
 * callbacks as TRIGGER_DELAY_SECONDS, and the callback. BehaviorManager creates these when
 * registering and copies them for wildcard lookups.
 */
package com.alibaba.wireless.behavior.model;

import com.alibaba.wireless.behavior.listener.TriggerCallback;

public class InteractConfigDo {

    public String sceneName;
    public String triggerName;
    public String actionName;
    public long timer;
    public TriggerCallback triggerCallback;

    public InteractConfigDo() {

    }

    public InteractConfigDo(String sceneName, String triggerName, String actionName, long timer, TriggerCallback triggerCallback) {
        this.triggerName = triggerName;
        this.triggerCallback = triggerCallback;
        this.sceneName = sceneName;
        this.actionName = actionName;
        this.timer = timer;
    }
}

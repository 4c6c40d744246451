/*
 * A plain holder of scene, trigger and action names plus a public timeInterval that has no
 * accessor; the setters do no validation.
 */
package com.alibaba.wireless.rehoboam.runtime;

public class BehaviorItem {
    private String sceneName;
    private String triggerName;
    private String actionName;
    public long timeInterval;

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}

package com.alibaba.wireless.compute.runtime;

/**
 * The last user event sent to a flow while its node's script was not ready: scene, action and the
 * JSON params, replayed to the script later.
 */
public class EventItem {
    private String scene;
    private String action;
    private String params;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

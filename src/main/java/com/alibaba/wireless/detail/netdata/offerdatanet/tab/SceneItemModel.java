package com.alibaba.wireless.detail.netdata.offerdatanet.tab;

/**
 * One sales scene an offer is shown in (a tab of the detail page), by key and name.
 */
public class SceneItemModel {
    private String sceneKey;
    private String sceneName;

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}

/*
 * Event that adds two scene strings to the business key kept by DXBaseEvent. The scene fields have
 * no setters, so they stay as given to the constructor.
 */
package com.alibaba.wireless.detail_dx.event;

public class DXOfferSceneChangeEvent extends DXBaseEvent {

    private String curScene; //原场景
    private String nextScene;//切换的场景

    public DXOfferSceneChangeEvent(String businessKey, String curScene, String nextScene) {
        super(businessKey);
        this.curScene = curScene;
        this.nextScene = nextScene;
    }

    public String getCurScene() {
        return curScene;
    }

    public String getNextScene() {
        return nextScene;
    }
}

package com.alibaba.wireless.v5.ad.mtop;

/**
 * The params of an ad request: scene and system parts.
 */
public class AdRequestParameter {
    private AdSceneParameter scene;
    private AdSysParamter sys;

    public AdSceneParameter getScene() {
        return scene;
    }

    public void setScene(AdSceneParameter scene) {
        this.scene = scene;
    }

    public AdSysParamter getSys() {
        return sys;
    }

    public void setSys(AdSysParamter sys) {
        this.sys = sys;
    }
}

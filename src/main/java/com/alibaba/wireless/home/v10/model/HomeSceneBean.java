/*
 * Carries the names that describe one home scene and the page component factory used to build it.
 * It is a mutable bean with a getter and setter for each field, and it does no validation or
 * copying.
 */
package com.alibaba.wireless.home.v10.model;

import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;

public class HomeSceneBean {

    private String sceneName;//原子化场景名称
    private String cacheName;//场景缓存
    private String assetName;//模板名称
    private String containerType;//list container
    private String layoutAssetName;//布局资源
    /**
     * The constructor does not set this field or containerType, so both stay null until their
     * setters are called.
     */
    private IPageComponentFactory componentFactory;

    /**
     * The arguments go in the order scene, cache, template asset, layout asset. All four are
     * Strings, so two swapped arguments still compile.
     */
    public HomeSceneBean(String sceneName, String cacheName, String assetName, String layoutAssetName) {
        this.sceneName = sceneName;
        this.cacheName = cacheName;
        this.assetName = assetName;
        this.layoutAssetName = layoutAssetName;
    }

    public IPageComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public void setComponentFactory(IPageComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getLayoutAssetName() {
        return layoutAssetName;
    }

    public void setLayoutAssetName(String layoutAssetName) {
        this.layoutAssetName = layoutAssetName;
    }
}

package com.alibaba.wireless.roc.model;

import java.io.Serializable;
import java.util.List;

/**
 * The layout of a ROC page: its ids, title, render settings, the scripts it depends on and its root component.
 */
public class PageConfigDO implements Serializable {

    private String pid;
    private String title;
    private String spmb;
    private String renderType;
    private String pageLayoutType;
    private String prefetchPageDataCacheKey;
    private boolean preRenderCache;
    private Object extraInfo;
    private ComponentDO rootComponent;
    private List<CombineDependDO> combineDependencies;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpmb() {
        return spmb;
    }

    public void setSpmb(String spmb) {
        this.spmb = spmb;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getPageLayoutType() {
        return pageLayoutType;
    }

    public void setPageLayoutType(String pageLayoutType) {
        this.pageLayoutType = pageLayoutType;
    }

    public String getPrefetchPageDataCacheKey() {
        return prefetchPageDataCacheKey;
    }

    public void setPrefetchPageDataCacheKey(String prefetchPageDataCacheKey) {
        this.prefetchPageDataCacheKey = prefetchPageDataCacheKey;
    }

    public boolean isPreRenderCache() {
        return preRenderCache;
    }

    public void setPreRenderCache(boolean preRenderCache) {
        this.preRenderCache = preRenderCache;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ComponentDO getRootComponent() {
        return rootComponent;
    }

    public void setRootComponent(ComponentDO rootComponent) {
        this.rootComponent = rootComponent;
    }

    public List<CombineDependDO> getCombineDependencies() {
        return combineDependencies;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        this.combineDependencies = combineDependencies;
    }
}

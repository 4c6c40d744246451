package com.alibaba.wireless.roc.model;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.List;

/**
 * One component of a ROC page: its type, template, bindings, data and child components.
 */
public class ComponentDO implements Serializable {

    private String componentId;
    private String componentType;
    private String componentTemplateId;
    private String renderType;
    private String templateUrl;
    private String version;
    private boolean builtInTemplate;
    private String dataBinding;
    private String componentData;
    private JSONObject styleBinding;
    private JSONObject layoutBinding;
    private JSONObject eventBinding;
    private JSONObject extraInfo;
    private JSONObject dataMapping;
    private String spmc;
    private List<CombineDependDO> combineDependencies;
    private List<ComponentDO> children;
    private String prefetchPageLayout;
    private String arrangement;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getComponentTemplateId() {
        return componentTemplateId;
    }

    public void setComponentTemplateId(String componentTemplateId) {
        this.componentTemplateId = componentTemplateId;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isBuiltInTemplate() {
        return builtInTemplate;
    }

    public void setBuiltInTemplate(boolean builtInTemplate) {
        this.builtInTemplate = builtInTemplate;
    }

    public String getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(String dataBinding) {
        this.dataBinding = dataBinding;
    }

    public String getComponentData() {
        return componentData;
    }

    public void setComponentData(String componentData) {
        this.componentData = componentData;
    }

    public JSONObject getStyleBinding() {
        return styleBinding;
    }

    public void setStyleBinding(JSONObject styleBinding) {
        this.styleBinding = styleBinding;
    }

    public JSONObject getLayoutBinding() {
        return layoutBinding;
    }

    public void setLayoutBinding(JSONObject layoutBinding) {
        this.layoutBinding = layoutBinding;
    }

    public JSONObject getEventBinding() {
        return eventBinding;
    }

    public void setEventBinding(JSONObject eventBinding) {
        this.eventBinding = eventBinding;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject getDataMapping() {
        return dataMapping;
    }

    public void setDataMapping(JSONObject dataMapping) {
        this.dataMapping = dataMapping;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public List<CombineDependDO> getCombineDependencies() {
        return combineDependencies;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        this.combineDependencies = combineDependencies;
    }

    public List<ComponentDO> getChildren() {
        return children;
    }

    public void setChildren(List<ComponentDO> children) {
        this.children = children;
    }

    public String getPrefetchPageLayout() {
        return prefetchPageLayout;
    }

    public void setPrefetchPageLayout(String prefetchPageLayout) {
        this.prefetchPageLayout = prefetchPageLayout;
    }

    public String getArrangement() {
        return arrangement;
    }

    public void setArrangement(String arrangement) {
        this.arrangement = arrangement;
    }
}

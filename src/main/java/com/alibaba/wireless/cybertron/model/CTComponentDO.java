/*
 * Serializable node describing one component of a page: its identity, type and render type,
 * template location and version, and JSON bindings for data, style, layout and events. Child
 * components form a tree beneath it. Equality and hashing are field-based and recurse through the
 * children, so two trees compare equal only if every node pair does. The fields builtInTemplate,
 * layoutBinding, combineDependencies and prefetchPageLayout take no part in either, so objects
 * differing only there are equal and hash alike.
 */
package com.alibaba.wireless.cybertron.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.CombineDependDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * cybertron component domain
 */
public class CTComponentDO implements  Serializable{

    /**
     * component id
     */
    private String componentId;
    /**
     * 组件id
     */
    private String id;
    /**
     * component type
     */
    private String componentType;

    /**
     * component renderType
     */
    private String renderType;

    /**
     * templateUrl
     */
    private String templateUrl;

    /**
     * version
     */
    private String version;

    /**
     * 内置模板标记
     */
    private boolean builtInTemplate;
    /**
     * component dataBinding
     */
    private JSONObject dataBinding;

    /**
     * component data
     */
    private String componentData;

    /**
     * component styleBinding
     */
    private JSONObject styleBinding;

    /**
     * component layoutBinding
     */
    private JSONObject layoutBinding;

    /**
     * component eventBinding
     */
    private JSONObject eventBinding;

    /**
     * component extraInfo
     */
    private JSONObject extraInfo;

    /**
     * component spmc
     */
    private String spmc;

    /**
     * component dataMapping,
     */
    private JSONObject dataMapping;

    /**
     * dependencies
     */
    private List<CombineDependDO> combineDependencies;

    /**
     * component children
     */
    private List<CTComponentDO> children = new ArrayList<>();

    /**
     * 预取layout
     */
    private String prefetchPageLayout;

    /**
     * 排列方式
     */
    private String arrangement;

    /**
     * 组件展示样式类型
     */
    private String showStyleType;

    /**
     * id and componentId are separate fields, each set and compared on its own; neither is derived
     * from the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    /**
     * A primitive flag that reads false until set.
     */
    public boolean isBuiltInTemplate() {
        return builtInTemplate;
    }

    public void setBuiltInTemplate(boolean builtInTemplate) {
        this.builtInTemplate = builtInTemplate;
    }

    /**
     * Returns the stored fastjson JSONObject itself, so changing it in place changes this object's
     * equality and hash. The same holds for the other JSON getters.
     */
    public JSONObject getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(JSONObject dataBinding) {
        this.dataBinding = dataBinding;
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

    /**
     * Returns the live list, not a copy, so adding to it changes this node. It starts as an empty
     * ArrayList, but setChildren may replace it with null, which equals and hashCode tolerate.
     */
    public List<CTComponentDO> getChildren() {
        return children;
    }

    /**
     * Stores the caller's list reference as is, so later changes through that reference show up
     * here.
     */
    public void setChildren(List<CTComponentDO> children) {
        this.children = children;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public JSONObject getDataMapping() {
        return dataMapping;
    }

    public void setDataMapping(JSONObject dataMapping) {
        this.dataMapping = dataMapping;
    }

    /**
     * Starts as null, unlike children, so callers must check before iterating.
     */
    public List<CombineDependDO> getCombineDependencies() {
        return combineDependencies;
    }

    public void setCombineDependencies(List<CombineDependDO> combineDependencies) {
        this.combineDependencies = combineDependencies;
    }

    /**
     * Component data is held as a raw String, whereas the bindings are JSONObjects.
     */
    public String getComponentData() {
        return componentData;
    }

    public void setComponentData(String componentData) {
        this.componentData = componentData;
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

    public String getShowStyleType() {
        return showStyleType;
    }

    public void setShowStyleType(String showStyleType) {
        this.showStyleType = showStyleType;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a CTComponentDO.
     * Each field comparison is null-safe: two nulls match, while a null and a value do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CTComponentDO that = (CTComponentDO) o;

        if (componentId != null ? !componentId.equals(that.componentId) : that.componentId != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (componentType != null ? !componentType.equals(that.componentType) : that.componentType != null)
            return false;
        if (renderType != null ? !renderType.equals(that.renderType) : that.renderType != null)
            return false;
        if (templateUrl != null ? !templateUrl.equals(that.templateUrl) : that.templateUrl != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        // A fastjson JSONObject compares its underlying map, so two separately built bindings with
        // the same keys and values match.
        if (dataBinding != null ? !dataBinding.equals(that.dataBinding) : that.dataBinding != null)
            return false;
        if (dataMapping != null ? !dataMapping.equals(that.dataMapping) : that.dataMapping != null)
            return false;
        if (styleBinding != null ? !styleBinding.equals(that.styleBinding) : that.styleBinding != null)
            return false;
        if (eventBinding != null ? !eventBinding.equals(that.eventBinding) : that.eventBinding != null)
            return false;
        if (extraInfo != null ? !extraInfo.equals(that.extraInfo) : that.extraInfo != null)
            return false;
        if (spmc != null ? !spmc.equals(that.spmc) : that.spmc != null) return false;
        // List.equals compares children pairwise in order and calls this method on each pair, so
        // the check walks the whole subtree. The same children in a different order are unequal.
        if (children != null ? !children.equals(that.children) : that.children != null) return false;
        if(componentData != null ? !componentData.equals(that.componentData) : that.componentData != null) return false;
        if (arrangement != null ? !arrangement.equals(that.arrangement) : that.arrangement != null) return false;

        // The last field's comparison is returned directly as the result and follows the same null
        // rule.
        return showStyleType != null ? showStyleType.equals(that.showStyleType) : that.showStyleType == null;

    }

    /**
     * Uses the same fields as equals, in the same order, so equal objects always hash alike. Each
     * null field contributes 0.
     */
    @Override
    public int hashCode() {
        // Folds each field as result = 31 * result + h. For example, if componentId hashes to 5
        // and id is null, result after the next line is 31 * 5 + 0 = 155. Overflow simply wraps
        // around in int arithmetic.
        int result = componentId != null ? componentId.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (componentType != null ? componentType.hashCode() : 0);
        result = 31 * result + (renderType != null ? renderType.hashCode() : 0);
        result = 31 * result + (templateUrl != null ? templateUrl.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (dataBinding != null ? dataBinding.hashCode() : 0);
        result = 31 * result + (dataMapping != null ? dataMapping.hashCode() : 0);
        result = 31 * result + (styleBinding != null ? styleBinding.hashCode() : 0);
        result = 31 * result + (eventBinding != null ? eventBinding.hashCode() : 0);
        result = 31 * result + (extraInfo != null ? extraInfo.hashCode() : 0);
        result = 31 * result + (spmc != null ? spmc.hashCode() : 0);
        // children.hashCode() calls hashCode on every child in turn, so the cost grows with the
        // size of the subtree.
        result = 31 * result + (children != null ? children.hashCode() : 0);
        result = 31 * result + (componentData != null ? componentData.hashCode() : 0);
        result = 31 * result + (arrangement != null ? arrangement.hashCode() : 0);
        result = 31 * result + (showStyleType != null ? showStyleType.hashCode() : 0);
        return result;
    }
}

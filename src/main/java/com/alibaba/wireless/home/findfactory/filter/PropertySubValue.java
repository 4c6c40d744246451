/*
 * Tree-style property value that links to a parent PropertyTreeValue and carries an optional
 * secondary description. FilterCollection.getParams reads the parent's key and id together with
 * this value's own.
 */
package com.alibaba.wireless.home.findfactory.filter;

/**
 * 属性子值，适用于树结构的筛选项，如类目筛选
 * */
public class PropertySubValue extends PropertyTreeValue {

    /**
     * 属性值所挂载的 属性树值
     * */
    private PropertyTreeValue propertyTreeValue;

    /**
     * 辅助描述（如果有）
     * */
    private String subDesc;

    public PropertySubValue(String id, String name, String cover, String groupId, String keyId) {
        super(id, name, cover, groupId, keyId);
    }

    public PropertyTreeValue getPropertyTreeValue() {
        return propertyTreeValue;
    }

    /**
     * The parent is unset after construction; getParams dereferences it for selected sub-values,
     * so set it before this value is selected.
     */
    public void setPropertyTreeValue(PropertyTreeValue propertyTreeValue) {
        this.propertyTreeValue = propertyTreeValue;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }
}

/*
 * Models one filter option: its display type, popup type, expanded flag, property groups, and two
 * sets of property values marked selected and unselected. The constructor defaults to an expanding
 * single-property popup and starts both sets empty rather than null. Single-value setters clear
 * the set and add one value, so they replace rather than accumulate, and the list setters replace
 * the whole set. The "single" selected value is taken from HashSet iteration order.
 */
package com.alibaba.wireless.home.findfactory.filter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Filter extends AbstractModel {

    /**
     * 显示类型，复选框/展开
     */
    private int showType;

    /**
     * 展开弹窗类型
     */
    private int expandWindowType;

    /**
     * 是否是展开状态
     */
    private boolean isExpand;

    /**
     * 该筛选项所包含的属性组列表
     */
    private List<PropertyGroup> propertyGroups;

    /**
     * 已选中的属性包含的属性值列表
     */
    private Set<PropertyValue> selectedPropertyValues;

    /**
     * 未选中的属性值列表
     * */
    private Set<PropertyValue> unselectedPropertyValues;

    public Filter(String id, String name, String cover) {
        super(id, name, cover);
        showType = SHOW_TYPE.EXPAND;
        expandWindowType = EXPAND_TYPE.SINGLE_PROPERTY;
        selectedPropertyValues = new HashSet<>();
        unselectedPropertyValues = new HashSet<>();
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getExpandWindowType() {
        return expandWindowType;
    }

    public void setExpandWindowType(int expandWindowType) {
        this.expandWindowType = expandWindowType;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public void setPropertyGroups(List<PropertyGroup> propertyGroups) {
        this.propertyGroups = propertyGroups;
    }

    /**
     * Copies the set into an array and returns element 0; with several values, which one comes
     * first depends on HashSet order. An empty set gives null.
     */
    public PropertyValue getSelectedPropertyValue() {
        if (selectedPropertyValues.size() > 0) {
            PropertyValue[] temp = new PropertyValue[selectedPropertyValues.size()];
            return selectedPropertyValues.toArray(temp)[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the live set, not a copy; FilterCollection.syncFilter adds values to it and removes
     * them directly.
     */
    public Set<PropertyValue> getSelectedPropertyValues() {
        return selectedPropertyValues;
    }

    /**
     * Clearing first keeps at most one value; a null argument is stored as a null element, which
     * hasSelectedPropertyValue then reports as false.
     */
    public void setSelectedPropertyValue(PropertyValue selectedPropertyValue) {
        this.selectedPropertyValues.clear();
        this.selectedPropertyValues.add(selectedPropertyValue);
    }

    /**
     * A null list makes addAll throw NullPointerException after the set has already been cleared.
     */
    public void setSelectedPropertyValues(List<PropertyValue> selectedPropertyValues) {
        this.selectedPropertyValues.clear();
        this.selectedPropertyValues.addAll(selectedPropertyValues);
    }

    /**
     * True only when the set is non-empty and its first element in iteration order is non-null.
     */
    public boolean hasSelectedPropertyValue() {
        return getSelectedPropertyValue() != null;
    }

    public Set<PropertyValue> getUnselectedPropertyValues() {
        return unselectedPropertyValues;
    }

    public void setUnselectedPropertyValue(PropertyValue unselectedPropertyValue) {
        this.unselectedPropertyValues.clear();
        this.unselectedPropertyValues.add(unselectedPropertyValue);
    }

    public void setUnselectedPropertyValues(List<PropertyValue> unselectedPropertyValues) {
        this.unselectedPropertyValues.clear();
        this.unselectedPropertyValues.addAll(unselectedPropertyValues);
    }

    /**
     * Source-retained holders of int constants that are stored in showType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHOW_TYPE {
        int CHECK_BOX = 0;
        int EXPAND = 1;
    }

    /**
     * Int constants stored in expandWindowType; the constructor picks SINGLE_PROPERTY.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EXPAND_TYPE {
        int NONE = -1;
        int SINGLE_PROPERTY = 0;
        int MULTIPLE_PROPERTY = 1;
        int TREE_PROPERTY = 2;
    }
}

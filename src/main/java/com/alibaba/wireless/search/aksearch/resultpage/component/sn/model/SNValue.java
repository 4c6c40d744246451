package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

/**
 * One value of an SN filter group; its id (or, without one, its name) goes into the request.
 */
public class SNValue implements SNFilterPopupWindowItem {

    private String id;
    private String name;
    private boolean selected;
    private int groupId;
    private int indexInGroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIndexInGroup() {
        return indexInGroup;
    }

    public void setIndexInGroup(int indexInGroup) {
        this.indexInGroup = indexInGroup;
    }

    /**
     * A separate value with the same fields, for a pop-up that must not change the group's own.
     */
    public SNValue copy() {
        SNValue value = new SNValue();
        value.id = id;
        value.name = name;
        value.selected = selected;
        value.groupId = groupId;
        value.indexInGroup = indexInGroup;
        return value;
    }
}

/*
 * Selectable value inside a property group. It adds a group id, a key id, a temporary selection
 * flag and its position in the group to the base model. getParams uses keyId as the request key
 * and the inherited id as its value.
 */
package com.alibaba.wireless.home.findfactory.filter;

public class PropertyValue extends AbstractModel {
    private String groupId;
    private String keyId;

    private boolean isSelectedTemp;
    private int indexInGroup;

    public PropertyValue(String id, String name, String cover, String groupId, String keyId) {
        super(id, name, cover);
        this.groupId = groupId;
        this.keyId = keyId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getKeyId() {
        return keyId;
    }

    public int getIndexInGroup() {
        return indexInGroup;
    }

    public void setIndexInGroup(int indexInGroup) {
        this.indexInGroup = indexInGroup;
    }

    public boolean isSelectedTemp() {
        return isSelectedTemp;
    }

    public void setSelectedTemp(boolean selectedTemp) {
        isSelectedTemp = selectedTemp;
    }
}

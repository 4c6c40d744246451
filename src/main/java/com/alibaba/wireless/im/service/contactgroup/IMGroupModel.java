package com.alibaba.wireless.im.service.contactgroup;

import com.alibaba.wireless.im.service.contact.IMContactModel;

import java.util.List;

/**
 * A friend group of the contact list and the friends filed under it.
 */
public class IMGroupModel {
    private long groupId;
    private String groupName;
    private List<IMContactModel> userModelList;

    public long getId() {
        return groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<IMContactModel> getUserModelList() {
        return userModelList;
    }

    public void setUserModelList(List<IMContactModel> userModelList) {
        this.userModelList = userModelList;
    }
}

package com.alibaba.wireless.wangwang.mtop;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Icons and nicks of the requested users, keyed by "userId@domain".
 */
public class UserIconListData implements IMTOPDataObject {
    private boolean success;
    private HashMap<String, UserTagInfo> userIds;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public HashMap<String, UserTagInfo> getUserIds() {
        return userIds;
    }

    public void setUserIds(HashMap<String, UserTagInfo> userIds) {
        this.userIds = userIds;
    }
}

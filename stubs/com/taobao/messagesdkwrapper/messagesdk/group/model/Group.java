// Stand-in for the message SDK's group (com.taobao.messagesdkwrapper.messagesdk.group.model.Group).
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import java.util.Map;

public class Group {
    private String targetId;
    private String groupType;
    private String displayName;
    private String avatarURL;
    private Map<String, Object> extInfo;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }
}

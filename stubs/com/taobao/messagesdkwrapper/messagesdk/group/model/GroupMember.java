// Stand-in for the message SDK's group member
// (com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember): who is in which group, in which role.
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class GroupMember {
    private Target group;
    private String targetId;
    private String groupRole;

    public Target getGroup() {
        return group;
    }

    public void setGroup(Target group) {
        this.group = group;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(String groupRole) {
        this.groupRole = groupRole;
    }

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    private String avatarURL;

    public String getAvatarURL() {
        return avatarURL;
    }
}

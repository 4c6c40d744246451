package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import java.util.List;
import java.util.Map;

/**
 * A group as the chat page shows it: its name, extra info (such as a sub-group's index) and the
 * members known with it.
 */
public class GroupVO {
    public String targetId;
    public String displayName;
    public String avatarURL;
    public Map<String, Object> extInfo;
    public List<GroupMember> members;
}

package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

/**
 * Turns the SDK's group into the page's group.
 */
public class GroupVOConvert {

    public static GroupVO modelToVO(Group group) {
        if (group == null) {
            return null;
        }
        GroupVO vo = new GroupVO();
        vo.targetId = group.getTargetId();
        vo.displayName = group.getDisplayName();
        vo.avatarURL = group.getAvatarURL();
        vo.extInfo = group.getExtInfo();
        return vo;
    }
}

package com.taobao.message.groupchat.interactive.impl;

import com.taobao.message.groupchat.interactive.InteractiveService;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Publishes a comment on a message; SendCommentCallback then sends the comment into the chat. Holds
 * all that the comment and its chat message need.
 */
class SendCommentTask extends BaseRunnable {

    final LikeCommentDanmakuServiceImpl service;
    final String comment;
    final Message message;
    /** The sender of the commented message. */
    final GroupMember sender;
    /** The member who comments. */
    final GroupMember user;
    final String identifier;
    final String channelType;
    final Target target;
    final String bizType;
    final String entityType;
    final DataCallback callback;

    SendCommentTask(LikeCommentDanmakuServiceImpl service, String comment, Message message, GroupMember sender, GroupMember user,
                    String identifier, String channelType, Target target, String bizType, String entityType, DataCallback callback) {
        this.service = service;
        this.comment = comment;
        this.message = message;
        this.sender = sender;
        this.user = user;
        this.identifier = identifier;
        this.channelType = channelType;
        this.target = target;
        this.bizType = bizType;
        this.entityType = entityType;
        this.callback = callback;
    }

    @Override
    public void execute() {
        Object targetId = message.getExt().get("tarId");
        InteractiveService.getInstance().comment(message.getCode(), comment, message.getConversationCode(), entityType,
                targetId == null ? null : String.valueOf(targetId), bizType, new SendCommentCallback(this));
    }
}

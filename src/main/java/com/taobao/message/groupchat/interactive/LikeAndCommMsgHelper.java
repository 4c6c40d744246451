package com.taobao.message.groupchat.interactive;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the body of a like: who liked, and the liked message with its sender, as the like message
 * (type 56001) carries them in its ext (the conversation list's summary reads likeUserId,
 * likeUserName, srcMsgUserId, srcMsgUserName and srcMsgType).
 */
public class LikeAndCommMsgHelper {

    public static Map<String, Object> buildMsgLikeBody(String likeUserId, String likeUserName, String likeUserHead,
                                                       String srcMsgImage, String srcMsgType, String srcMsgUserName,
                                                       Message message) {
        Map<String, Object> body = new HashMap<>();
        body.put("likeUserId", likeUserId);
        body.put("likeUserName", likeUserName);
        body.put("likeUserHead", likeUserHead);
        body.put("srcMsgImage", srcMsgImage);
        body.put("srcMsgType", srcMsgType);
        body.put("srcMsgUserName", srcMsgUserName);
        body.put("srcMsgUserId", message.getSender() == null ? null : message.getSender().getTargetId());
        body.put("srcMsgId", message.getCode() == null ? null : message.getCode().getMessageId());
        return body;
    }
}

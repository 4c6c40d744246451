package com.taobao.message.groupchat.interactive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.groupchat.interactive.impl.sendcomment.MtopTaobaoWirelessAmp2ImCommentPublishData;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Likes and comments of group messages through the gateway: their counts for a page of messages,
 * a like, a comment, and the lists of likes and comments of one message. Each call waits for its
 * answer on the caller's thread and calls back onData then onComplete, or onError.
 */
public class InteractiveService {
    public static final String API_QUERY = "mtop.taobao.wireless.amp2.im.interactive.query";
    public static final String API_LIKE = "mtop.taobao.wireless.amp2.im.like.publish";
    public static final String API_LIKE_LIST = "mtop.taobao.wireless.amp2.im.like.list";
    public static final String API_COMMENT = "mtop.taobao.wireless.amp2.im.comment.publish";
    public static final String API_COMMENT_LIST = "mtop.taobao.wireless.amp2.im.comment.list";

    private static final InteractiveService INSTANCE = new InteractiveService();

    public static InteractiveService getInstance() {
        return INSTANCE;
    }

    /**
     * The like and comment counts of the messages, by message id: each entry's targetId, likeTotal,
     * commentTotal and likeStatus (whether this account liked it), from the answer's "result" list.
     */
    public void pullRemoteLikesAndComms(Map<String, Object> params, ConversationIdentifier identifier, List<Message> messages,
                                        DataCallback<Map<String, Map<String, String>>> callback) {
        JSONArray msgIds = new JSONArray();
        for (Message message : messages) {
            msgIds.add(message.getCode().getMessageId());
        }
        params.put("msgIds", msgIds);
        params.put("sessionViewId", messages.get(0).getConversationCode());
        params.put("targetId", identifier.getTarget().getTargetId());
        params.put("bizType", identifier.getBizType());
        params.put("entityType", identifier.getEntityType());
        request(API_QUERY, params, new Answer(callback) {
            @Override
            Object read(JSONObject data) {
                Map<String, Map<String, String>> counts = new HashMap<>();
                JSONArray result = data.getJSONArray("result");
                for (int i = 0; result != null && i < result.size(); i++) {
                    JSONObject item = result.getJSONObject(i);
                    Map<String, String> count = new HashMap<>();
                    for (String key : item.keySet()) {
                        count.put(key, item.getString(key));
                    }
                    counts.put(item.getString("msgId"), count);
                }
                return counts;
            }
        });
    }

    /** Likes a message; targetId is the message's like/comment target once it has one. */
    public void like(MsgCode code, String likeBody, String ccode, String entityType, String targetId, String bizType, DataCallback callback) {
        Map<String, Object> params = message(code, ccode, entityType, targetId, bizType);
        params.put("likeBody", likeBody);
        request(API_LIKE, params, new Answer(callback));
    }

    /** Comments on a message; answers a MtopTaobaoWirelessAmp2ImCommentPublishData. */
    public void comment(MsgCode code, String content, String ccode, String entityType, String targetId, String bizType, DataCallback callback) {
        Map<String, Object> params = message(code, ccode, entityType, targetId, bizType);
        params.put("content", content);
        request(API_COMMENT, params, new Answer(callback) {
            @Override
            Object read(JSONObject data) {
                return JSON.parseObject(data.toJSONString(), MtopTaobaoWirelessAmp2ImCommentPublishData.class);
            }
        });
    }

    /** A page of a message's likes, as the gateway answers it. */
    public void pullLikes(Map<String, Object> params, DataCallback callback) {
        request(API_LIKE_LIST, params, new Answer(callback));
    }

    /** A page of a message's comments, as the gateway answers it. */
    public void pullComments(Map<String, Object> params, DataCallback callback) {
        request(API_COMMENT_LIST, params, new Answer(callback));
    }

    private static Map<String, Object> message(MsgCode code, String ccode, String entityType, String targetId, String bizType) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgId", code.getMessageId());
        params.put("sessionViewId", ccode);
        params.put("entityType", entityType);
        params.put("bizType", bizType);
        if (targetId != null) {
            params.put("targetId", targetId);
        }
        return params;
    }

    private static void request(String api, Map<String, Object> params, Answer answer) {
        RemoteUtil.requestRemote(api, "1.0", JSON.toJSONString(params), null)
                .subscribe(data -> answer.onData(JSON.parseObject(data.toString())), answer::onError);
    }

    /** Hands an answer's data, as read, to the callback. */
    private static class Answer {
        private final DataCallback callback;

        Answer(DataCallback callback) {
            this.callback = callback;
        }

        Object read(JSONObject data) {
            return data;
        }

        void onData(JSONObject data) {
            callback.onData(read(data));
            callback.onComplete();
        }

        void onError(Throwable e) {
            callback.onError("NETWORK_ERROR", e.getMessage(), null);
        }
    }
}

/*
 * Holds one row of a conversation list. adapterConversation fills it from a messaging-SDK
 * Conversation, and compareTo orders rows for display. View-map strings take priority over the
 * conversation's own content. Tags are kept as one JSON object string in tags, whose "tags" key
 * holds the tag array encoded again as a string. getTagsList and setTagsList read and write that
 * nested form through getValueWithKey. Sorting puts rows with a positive positon first, then
 * orders by the later of timestamp and topTime, newest first.
 */
package com.alibaba.wireless.im.service.conversation.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import java.util.ArrayList;
import java.util.List;

public class ConversationItem implements Comparable<ConversationItem> {
    protected String conversationName; //会话组名
    protected String targetId;//目标id
    /**
     * Defaults to 1; adapterConversation does not change it, only setType does.
     */
    protected int type = 1;
    protected String content;//会话内容
    protected String targetNick;//目标昵称
    // 时间戳，最后一条消息的发送时间
    protected long timestamp;
    //未读消息数
    protected int unReadCount;
    //消息展示类型
    protected String displayMode;
    //链接
    public String linkUrl;
    //头像
    protected String headPath;
    // 1 im会话
    protected int conversationType;

    private String conversationCode;

    protected String selfId;

    protected String latestMessageAuthorId;

    /**
     * Any value above zero moves the item ahead of items whose value is 0 in compareTo; the size
     * of the value is never compared.
     */
    protected int positon;

    /**
     * Copied from the conversation's order time; it also stands in for timestamp when the send
     * time is zero.
     */
    protected long topTime;

    protected long top;

    /**
     * adapterConversation always resets this to the string "0".
     */
    protected String tagsTime;

    /**
     * JSON object text such as {"tags":"[...]"}, where the array is itself a string; setTags
     * stores any text unchecked.
     */
    protected String tags;

    protected String targetBizDomain;

    protected int remindType;

    protected MessageSummary latestMessage;

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    protected boolean noEdge;

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public boolean isNoEdge() {
        return noEdge;
    }

    public void setNoEdge(boolean noEdge) {
        this.noEdge = noEdge;
    }

    public MessageSummary getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageSummary latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getTargetBizDomain() {
        return targetBizDomain;
    }

    public void setTargetBizDomain(String targetBizDomain) {
        this.targetBizDomain = targetBizDomain;
    }

    /**
     * Expects the conversation's content and its last message summary to be present, since both
     * are read without checks. Each optional view-map entry is used only when it is a String;
     * otherwise the field falls back to a content value.
     */
    public void adapterConversation(Conversation conversation) {
        setContent(conversation.getConversationContent().getLastMessageSummary().getContent());
        if (conversation.getViewMap().get("displayName") instanceof String) {
            setConversationName((String) conversation.getViewMap().get("displayName"));
        } else {
            setConversationName(conversation.getConversationContent().getConversationName());
        }
        if (conversation.getViewMap().get("nick") instanceof String) {
            setTargetNick((String) conversation.getViewMap().get("nick"));
        } else {
            // The fallback nick is the conversation name with a prefix added, so a name "abc"
            // gives "cnalichnabc".
            setTargetNick("cnalichn" + conversation.getConversationContent().getConversationName());
        }
        setUnReadCount(conversation.getConversationContent().getUnReadNumber());
        setTargetId(conversation.getConversationIdentifier().getTarget().getTargetId());
        setDisplayMode("number");
        setConversationCode(conversation.getConversationCode());
        if (conversation.getViewMap().get("avatarURL") instanceof String) {
            setHeadPath((String) conversation.getViewMap().get("avatarURL"));
        } else {
            // When neither source supplies a URL, headPath keeps whatever value it held before.
            if (conversation.getConversationContent().getHeadUrl() != null) {
                setHeadPath(conversation.getConversationContent().getHeadUrl());
            }
        }
        setTimestamp(conversation.getConversationContent().getLastMessageSummary().getSendTime());
        setPositon(conversation.getPosition());
        setTopTime(conversation.getOrderTime());
        // A last message with send time 0 falls back to the order time, so compareTo can still
        // place the row by recency.
        if (getTimestamp() == 0) {
            setTimestamp(conversation.getOrderTime());
        }
        setLatestMessage(conversation.getConversationContent().getLastMessageSummary());
        setConversationType(IMConversationType.CONVERSATION_TYPE_IM_MESSAGE);
        setTagsTime("0");
        // selfId records the account logged in at adapt time, not an identity carried by the
        // conversation.
        setSelfId(AliMemberHelper.getService().getUserId());
        setRemindType(conversation.getRemindType());
        // The cast needs the ext value to be a String or absent (null); any other type throws
        // ClassCastException.
        setTargetBizDomain((String) conversation.getExt().get("targetBizDomain"));
    }

    /**
     * Parses tags again on every call and returns the string stored under key. It returns null
     * when tags is null, when parsing gives null, or when parsing throws; the stack trace is
     * printed in that last case.
     */
    private String getValueWithKey(String key) {
        if (tags != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(tags);
                if (jsonObject == null) {
                    return null;
                } else {
                    return jsonObject.getString(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Decodes the inner array string into TagModel objects. A missing or empty inner string yields
     * null, not an empty list.
     */
    public List<TagModel> getTagsList() {
        String str = getValueWithKey("tags");
        if (!TextUtils.isEmpty(str)) {
            return JSON.parseArray(str, TagModel.class);
        } else {
            return null;
        }
    }

    /**
     * Replaces the whole tags object, dropping any other keys. A null list is stored as
     * {"tags":"[]"}, so getTagsList then returns an empty list rather than null.
     */
    public void setTagsList(List<TagModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tags", JSON.toJSONString(list));
        this.tags = jsonObject.toJSONString();
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getLatestMessageAuthorId() {
        return latestMessageAuthorId;
    }

    public void setLatestMessageAuthorId(String latestMessageAuthorId) {
        this.latestMessageAuthorId = latestMessageAuthorId;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTagsTime() {
        return tagsTime;
    }

    public void setTagsTime(String tagsTime) {
        this.tagsTime = tagsTime;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    /**
     * Rows with a positive positon come first, and ties fall to recency. For example, A with
     * positon 0, timestamp 100 and topTime 200 has key 200; B with positon 0 and timestamp 150 has
     * key 150. Long.compare(150, 200) is negative, so A sorts before B. Two rows that both have a
     * positive positon, or a negative one, are ordered only by time.
     */
    @Override
    public int compareTo(@NonNull ConversationItem item) {
        long myTimestamp = Math.max(this.getTimestamp(), this.getTopTime());
        long otherTimestamp = Math.max(item.getTimestamp(), item.getTopTime());
        //positon大于0的会话排在前，其余按时间从新到旧
        if (this.getPositon() > 0 && item.getPositon() == 0) {
            return -1;
        }
        if (this.getPositon() == 0 && item.getPositon() > 0) {
            return 1;
        }
        return Long.compare(otherTimestamp, myTimestamp);
    }
}

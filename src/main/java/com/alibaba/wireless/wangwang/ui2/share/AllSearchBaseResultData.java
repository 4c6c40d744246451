package com.alibaba.wireless.wangwang.ui2.share;

import com.alibaba.mobileim.search.SearchResultData;
import com.taobao.message.search.engine.module.MessageSearchModelWap;

import java.util.HashMap;
import java.util.Map;

/**
 * One hit of the IM search: a contact, a group or a conversation's messages.
 */
public class AllSearchBaseResultData implements IBaseData, Comparable<AllSearchBaseResultData> {
    private String id;
    private String userId;
    private String name;
    private String content;
    private String remarkName;
    private String headPath;
    private String code;
    private long time;
    private int dataType;
    private Object extra;
    private SearchResultData conversationResultData;
    private MessageSearchModelWap messageSearchModelWap;
    private final Map<String, Object> params = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getID() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    @Override
    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public SearchResultData getConversationResultData() {
        return conversationResultData;
    }

    public void setConversationResultData(SearchResultData conversationResultData) {
        this.conversationResultData = conversationResultData;
    }

    public MessageSearchModelWap getMessageSearchModelWap() {
        return messageSearchModelWap;
    }

    public void setMessageSearchModelWap(MessageSearchModelWap messageSearchModelWap) {
        this.messageSearchModelWap = messageSearchModelWap;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** Newest first. */
    @Override
    public int compareTo(AllSearchBaseResultData other) {
        return Long.compare(other.time, time);
    }
}

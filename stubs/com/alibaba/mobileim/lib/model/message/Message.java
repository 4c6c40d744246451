// Stand-in for the legacy IM SDK's message model (com.alibaba.mobileim.lib.model.message.Message):
// a text (0), image (1) or card (65) message, its content (the text, the picture's path or the
// card's JSON), who wrote it in which conversation and when; one read from the legacy message
// table is filled from its row.
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

import com.alibaba.mobileim.conversation.YWMessage;

public class Message implements YWMessage {
    private long msgId;
    private int subType;
    private String content;
    private String mimeType;
    private String authorId;
    private String conversationId;
    private long time;
    private int width;
    private int height;

    public Message() {
    }

    public Message(int subType, String content) {
        this.subType = subType;
        this.content = content;
    }

    public Message(Cursor cursor) {
        this(cursor.getInt(cursor.getColumnIndexOrThrow("mimeType")), cursor.getString(cursor.getColumnIndexOrThrow("content")));
        msgId = cursor.getLong(cursor.getColumnIndexOrThrow("messageId"));
        authorId = cursor.getString(cursor.getColumnIndexOrThrow("sendId"));
        conversationId = cursor.getString(cursor.getColumnIndexOrThrow("conversationId"));
        time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** An image message's local picture path is its content. */
    public String getImagePreUrl() {
        return content;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

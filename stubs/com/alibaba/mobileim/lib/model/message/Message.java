// Stand-in for the legacy IM SDK's message model (com.alibaba.mobileim.lib.model.message.Message):
// a text (0) or image (1) message and its content (the text, or the picture's path); one read from
// the legacy message table also has its conversation and time.
package com.alibaba.mobileim.lib.model.message;

import android.database.Cursor;

import com.alibaba.mobileim.conversation.YWMessage;

public class Message implements YWMessage {
    private final int subType;
    private final String content;
    private String conversationId;
    private long time;

    public Message(int subType, String content) {
        this.subType = subType;
        this.content = content;
    }

    public Message(Cursor cursor) {
        this(cursor.getInt(cursor.getColumnIndexOrThrow("mimeType")), cursor.getString(cursor.getColumnIndexOrThrow("content")));
        conversationId = cursor.getString(cursor.getColumnIndexOrThrow("conversationId"));
        time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public String getContent() {
        return content;
    }
}

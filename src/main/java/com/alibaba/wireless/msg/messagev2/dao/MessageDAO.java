package com.alibaba.wireless.msg.messagev2.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of persistent channels kept on the device, newest first; the status column holds
 * AgooPullMessage.STATUS_READ or STATUS_UNREAD.
 */
public class MessageDAO {
    private static final MessageDAO INSTANCE = new MessageDAO();

    public static MessageDAO instance() {
        return INSTANCE;
    }

    /** Keeps the message; a message with the same id is replaced. */
    public void save(AgooPullMessage message) {
        ContentValues values = new ContentValues();
        values.put("message_id", message.getMessageId());
        values.put("channel_id", message.getChannelId());
        values.put("status", message.getStatus());
        values.put("send_time", message.getSendTime());
        values.put("body", JSON.toJSONString(message));
        MsgDbHelper.get().getWritableDatabase().replace("message", null, values);
    }

    public void deleteMessageById(String messageId) {
        MsgDbHelper.get().getWritableDatabase().delete("message", "message_id = ?", new String[]{messageId});
    }

    /** Page numbers start at 1. */
    public List<AgooPullMessage> findMessageWithChannelIdByPage(String channelId, int page, int pageSize) {
        int offset = Math.max(page - 1, 0) * pageSize;
        return query("SELECT body, status FROM message WHERE channel_id = ? ORDER BY send_time DESC LIMIT ? OFFSET ?",
                channelId, String.valueOf(pageSize), String.valueOf(offset));
    }

    public AgooPullMessage getLastestMessageOfChannel(String channelId) {
        List<AgooPullMessage> list = query(
                "SELECT body, status FROM message WHERE channel_id = ? ORDER BY send_time DESC LIMIT 1", channelId);
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateMessageToReadStatus(String messageId) {
        markRead("message_id = ?", messageId);
    }

    public void updateMessageToReadStatusOfChannel(String channelId) {
        markRead("channel_id = ?", channelId);
    }

    private void markRead(String where, String arg) {
        ContentValues values = new ContentValues();
        values.put("status", AgooPullMessage.STATUS_READ);
        MsgDbHelper.get().getWritableDatabase().update("message", values, where, new String[]{arg});
    }

    private List<AgooPullMessage> query(String sql, String... args) {
        List<AgooPullMessage> result = new ArrayList<>();
        Cursor cursor = MsgDbHelper.get().getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                AgooPullMessage message = JSON.parseObject(cursor.getString(0), AgooPullMessage.class);
                message.setStatus(cursor.getString(1));
                result.add(message);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}

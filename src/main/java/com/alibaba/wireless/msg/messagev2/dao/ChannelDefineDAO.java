package com.alibaba.wireless.msg.messagev2.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;

/**
 * Channel definitions kept on the device.
 */
public class ChannelDefineDAO {
    private static final ChannelDefineDAO INSTANCE = new ChannelDefineDAO();

    public static ChannelDefineDAO instance() {
        return INSTANCE;
    }

    /** The stored definition of the channel, or null when none is kept. */
    public ChannelDefine findChannelDefineById(String channelId) {
        Cursor cursor = MsgDbHelper.get().getReadableDatabase().rawQuery(
                "SELECT body FROM channel_define WHERE channel_id = ?", new String[]{channelId});
        try {
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), ChannelDefine.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** Keeps the definition under its id, replacing the one kept before. */
    public void updateChannelDefile(ChannelDefine define) {
        ContentValues values = new ContentValues();
        values.put("channel_id", define.getChannelDefineId());
        values.put("body", JSON.toJSONString(define));
        MsgDbHelper.get().getWritableDatabase().replace("channel_define", null, values);
    }
}

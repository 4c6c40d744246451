package com.alibaba.wireless.msg.messagev2.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.wireless.util.AppUtil;

/**
 * The message box's local store: channel definitions and the messages of persistent channels,
 * each row keeping the object as JSON beside the columns it is looked up by.
 */
class MsgDbHelper extends SQLiteOpenHelper {
    private static MsgDbHelper instance;

    static synchronized MsgDbHelper get() {
        if (instance == null) {
            instance = new MsgDbHelper(AppUtil.getApplication());
        }
        return instance;
    }

    private MsgDbHelper(Context context) {
        super(context, "msg_box.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE channel_define (channel_id TEXT PRIMARY KEY, body TEXT)");
        db.execSQL("CREATE TABLE message (message_id TEXT PRIMARY KEY, channel_id TEXT, status TEXT,"
                + " send_time INTEGER, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Describes the phone contacts table for the shared database helper. It holds one creation
 * statement, used here and by MobileDao.getInstance, and one instance named phoneContacts.
 * contactId may be null, while the number and name must not be.
 */
package com.alibaba.wireless.wangwang.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;

/**
 * 手机联系人表
 *
 */
public class MobileTableDefinition extends TableDefinition {

    public static final String CREATE_TB_MESSAGE_ALARM = "create table if not exists phoneContacts (" + "_id integer primary key autoincrement," + "contactId text ," + "phoneContactsNumber text not null ," + "phoneContactsName text not null ,"
            + "phoneContactsType integer );";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }

    /**
     * Runs the same "if not exists" statement, so on a version change an existing table and its
     * rows stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }

    private static final MobileTableDefinition INSTANCE = new MobileTableDefinition();

    public static MobileTableDefinition getInstance() {
        return INSTANCE;
    }

    private MobileTableDefinition() {
        // mTableName comes from TableDefinition and names the table this definition manages.
        mTableName = "phoneContacts";
    }

}

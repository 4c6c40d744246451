package com.taobao.message.db.dao;

import com.taobao.message.db.model.ChatBackgroundPO;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link ChatBackgroundPO}, table "CHAT_BACKGROUND_PO". */
public class ChatBackgroundPODao extends KeyOnlyPODao<ChatBackgroundPO> {

    public static final String TABLENAME = "CHAT_BACKGROUND_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ChatBackgroundPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ChatBackgroundPO newEntity() {
        return new ChatBackgroundPO();
    }
}

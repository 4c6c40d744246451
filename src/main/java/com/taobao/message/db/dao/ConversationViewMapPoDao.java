package com.taobao.message.db.dao;

import com.taobao.message.db.model.ConversationViewMapPo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link ConversationViewMapPo}, table "CONVERSATION_VIEW_MAP_PO". */
public class ConversationViewMapPoDao extends KeyOnlyPODao<ConversationViewMapPo> {

    public static final String TABLENAME = "CONVERSATION_VIEW_MAP_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ConversationViewMapPoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ConversationViewMapPo newEntity() {
        return new ConversationViewMapPo();
    }
}

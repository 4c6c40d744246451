package com.taobao.message.db.dao;

import com.taobao.message.db.model.MessageTopicInvertedIndexPO;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link MessageTopicInvertedIndexPO}, table "MESSAGE_TOPIC_INVERTED_INDEX_PO". */
public class MessageTopicInvertedIndexPODao extends KeyOnlyPODao<MessageTopicInvertedIndexPO> {

    public static final String TABLENAME = "MESSAGE_TOPIC_INVERTED_INDEX_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MessageTopicInvertedIndexPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected MessageTopicInvertedIndexPO newEntity() {
        return new MessageTopicInvertedIndexPO();
    }
}

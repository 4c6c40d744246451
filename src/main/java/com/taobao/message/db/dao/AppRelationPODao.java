package com.taobao.message.db.dao;

import com.taobao.message.db.model.AppRelationPO;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link AppRelationPO}, table "APP_RELATION_PO". */
public class AppRelationPODao extends KeyOnlyPODao<AppRelationPO> {

    public static final String TABLENAME = "APP_RELATION_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public AppRelationPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected AppRelationPO newEntity() {
        return new AppRelationPO();
    }
}

package com.taobao.message.db.dao;

import com.taobao.message.db.model.SmartMessageInfoPO;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link SmartMessageInfoPO}, table "SMART_MESSAGE_INFO_PO". */
public class SmartMessageInfoPODao extends KeyOnlyPODao<SmartMessageInfoPO> {

    public static final String TABLENAME = "SMART_MESSAGE_INFO_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SmartMessageInfoPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SmartMessageInfoPO newEntity() {
        return new SmartMessageInfoPO();
    }
}

package com.taobao.message.db.dao;

import com.taobao.message.db.model.IMFileHistoryEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link IMFileHistoryEntity}, table "IMFILE_HISTORY_ENTITY". */
public class IMFileHistoryEntityDao extends KeyOnlyPODao<IMFileHistoryEntity> {

    public static final String TABLENAME = "IMFILE_HISTORY_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public IMFileHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected IMFileHistoryEntity newEntity() {
        return new IMFileHistoryEntity();
    }
}

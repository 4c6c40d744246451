package com.taobao.message.db.dao;

import com.taobao.message.db.model.expression.ExpressionMainEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link ExpressionMainEntity}, table "EXPRESSION_MAIN_ENTITY". */
public class ExpressionMainEntityDao extends KeyOnlyPODao<ExpressionMainEntity> {

    public static final String TABLENAME = "EXPRESSION_MAIN_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ExpressionMainEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ExpressionMainEntity newEntity() {
        return new ExpressionMainEntity();
    }
}

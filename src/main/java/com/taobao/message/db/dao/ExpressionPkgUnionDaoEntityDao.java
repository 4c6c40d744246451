package com.taobao.message.db.dao;

import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link ExpressionPkgUnionDaoEntity}, table "EXPRESSION_PKG_UNION_DAO_ENTITY". */
public class ExpressionPkgUnionDaoEntityDao extends KeyOnlyPODao<ExpressionPkgUnionDaoEntity> {

    public static final String TABLENAME = "EXPRESSION_PKG_UNION_DAO_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ExpressionPkgUnionDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ExpressionPkgUnionDaoEntity newEntity() {
        return new ExpressionPkgUnionDaoEntity();
    }
}

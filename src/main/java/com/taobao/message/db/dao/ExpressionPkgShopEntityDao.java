package com.taobao.message.db.dao;

import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link ExpressionPkgShopEntity}, table "EXPRESSION_PKG_SHOP_ENTITY". */
public class ExpressionPkgShopEntityDao extends KeyOnlyPODao<ExpressionPkgShopEntity> {

    public static final String TABLENAME = "EXPRESSION_PKG_SHOP_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ExpressionPkgShopEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ExpressionPkgShopEntity newEntity() {
        return new ExpressionPkgShopEntity();
    }
}

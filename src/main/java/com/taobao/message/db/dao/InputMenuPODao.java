package com.taobao.message.db.dao;

import com.taobao.message.db.model.InputMenuPO;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link InputMenuPO}, table "INPUT_MENU_PO". */
public class InputMenuPODao extends KeyOnlyPODao<InputMenuPO> {

    public static final String TABLENAME = "INPUT_MENU_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public InputMenuPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createKeyTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropKeyTable(db, ifExists, TABLENAME);
    }

    @Override
    protected InputMenuPO newEntity() {
        return new InputMenuPO();
    }
}

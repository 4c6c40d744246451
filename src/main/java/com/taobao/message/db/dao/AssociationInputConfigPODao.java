package com.taobao.message.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.db.model.AssociationInputConfigPO;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of {@link AssociationInputConfigPO}, table "ASSOCIATION_INPUT_CONFIG_PO". */
public class AssociationInputConfigPODao extends AbstractDao<AssociationInputConfigPO, Long> {

    public static final String TABLENAME = "ASSOCIATION_INPUT_CONFIG_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property BizType = new Property(2, String.class, "bizType", false, "BIZ_TYPE");
        public final static Property Enable = new Property(3, boolean.class, "enable", false, "ENABLE");
        public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
        public final static Property LastRequestTime = new Property(5, long.class, "lastRequestTime", false, "LAST_REQUEST_TIME");
        public final static Property RequestInterval = new Property(6, long.class, "requestInterval", false, "REQUEST_INTERVAL");
    }

    public AssociationInputConfigPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ASSOCIATION_INPUT_CONFIG_PO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TARGET_ID\" TEXT," +
                "\"BIZ_TYPE\" TEXT," +
                "\"ENABLE\" INTEGER NOT NULL ," +
                "\"EXTRA\" TEXT," +
                "\"LAST_REQUEST_TIME\" INTEGER NOT NULL ," +
                "\"REQUEST_INTERVAL\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSOCIATION_INPUT_CONFIG_PO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssociationInputConfigPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        if (entity.getTargetId() != null) stmt.bindString(2, entity.getTargetId());
        if (entity.getBizType() != null) stmt.bindString(3, entity.getBizType());
        stmt.bindLong(4, entity.isEnable() ? 1L : 0L);
        if (entity.getExtra() != null) stmt.bindString(5, entity.getExtra());
        stmt.bindLong(6, entity.getLastRequestTime());
        stmt.bindLong(7, entity.getRequestInterval());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssociationInputConfigPO entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AssociationInputConfigPO readEntity(Cursor cursor, int offset) {
        AssociationInputConfigPO entity = new AssociationInputConfigPO();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssociationInputConfigPO entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBizType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnable(cursor.getShort(offset + 3) != 0);
        entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastRequestTime(cursor.getLong(offset + 5));
        entity.setRequestInterval(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AssociationInputConfigPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssociationInputConfigPO entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AssociationInputConfigPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

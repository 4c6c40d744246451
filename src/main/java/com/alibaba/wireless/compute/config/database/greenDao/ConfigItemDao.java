package com.alibaba.wireless.compute.config.database.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.wireless.compute.config.dbdata.ConfigItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIG_ITEM" (greenDAO style).
 */
public class ConfigItemDao extends AbstractDao<ConfigItem, Long> {

    public static final String TABLENAME = "CONFIG_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EleType = new Property(1, String.class, "eleType", false, "ELE_TYPE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property BackUrlList = new Property(3, String.class, "backUrlList", false, "BACK_URL_LIST");
        public final static Property Priority = new Property(4, String.class, "priority", false, "PRIORITY");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, String.class, "endTime", false, "END_TIME");
        public final static Property LocalStartTime = new Property(7, String.class, "localStartTime", false, "LOCAL_START_TIME");
        public final static Property Times = new Property(8, int.class, "times", false, "TIMES");
        public final static Property CostTimes = new Property(9, int.class, "costTimes", false, "COST_TIMES");
        public final static Property ExtParams = new Property(10, String.class, "extParams", false, "EXT_PARAMS");
        public final static Property IsDebug = new Property(11, boolean.class, "isDebug", false, "IS_DEBUG");
    }

    public ConfigItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ELE_TYPE\" TEXT," +
                "\"URL\" TEXT," +
                "\"BACK_URL_LIST\" TEXT," +
                "\"PRIORITY\" TEXT," +
                "\"START_TIME\" TEXT," +
                "\"END_TIME\" TEXT," +
                "\"LOCAL_START_TIME\" TEXT," +
                "\"TIMES\" INTEGER NOT NULL ," +
                "\"COST_TIMES\" INTEGER NOT NULL ," +
                "\"EXT_PARAMS\" TEXT," +
                "\"IS_DEBUG\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_ITEM\"");
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigItem entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getEleType());
        bindString(stmt, 3, entity.getUrl());
        bindString(stmt, 4, entity.getBackUrlList());
        bindString(stmt, 5, entity.getPriority());
        bindString(stmt, 6, entity.getStartTime());
        bindString(stmt, 7, entity.getEndTime());
        bindString(stmt, 8, entity.getLocalStartTime());
        stmt.bindLong(9, entity.getTimes());
        stmt.bindLong(10, entity.getCostTimes());
        bindString(stmt, 11, entity.getExtParams());
        stmt.bindLong(12, entity.getIsDebug() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigItem entity) {
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String str(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public ConfigItem readEntity(Cursor cursor, int offset) {
        ConfigItem entity = new ConfigItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConfigItem entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setEleType(str(cursor, offset + 1));
        entity.setUrl(str(cursor, offset + 2));
        entity.setBackUrlList(str(cursor, offset + 3));
        entity.setPriority(str(cursor, offset + 4));
        entity.setStartTime(str(cursor, offset + 5));
        entity.setEndTime(str(cursor, offset + 6));
        entity.setLocalStartTime(str(cursor, offset + 7));
        entity.setTimes(cursor.getInt(offset + 8));
        entity.setCostTimes(cursor.getInt(offset + 9));
        entity.setExtParams(str(cursor, offset + 10));
        entity.setIsDebug(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ConfigItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConfigItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ConfigItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

package com.taobao.message.container.config.db.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of {@link ResourceModelPO}, table "RESOURCE_MODEL_PO"; one row a scene (aScene and
 * dScene are unique together, so a stored scene is replaced).
 */
public class ResourceModelPODao extends AbstractDao<ResourceModelPO, Long> {

    public static final String TABLENAME = "RESOURCE_MODEL_PO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DScene = new Property(1, String.class, "dScene", false, "D_SCENE");
        public final static Property AScene = new Property(2, String.class, "aScene", false, "A_SCENE");
        public final static Property ResAddress = new Property(3, String.class, "resAddress", false, "RES_ADDRESS");
        public final static Property ResJson = new Property(4, String.class, "resJson", false, "RES_JSON");
        public final static Property Identity = new Property(5, String.class, "identity", false, "IDENTITY");
        public final static Property Version = new Property(6, int.class, "version", false, "VERSION");
        public final static Property ExpireTime = new Property(7, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property Ext = new Property(8, String.class, "ext", false, "EXT");
    }

    public ResourceModelPODao(DaoConfig config) {
        super(config);
    }

    public ResourceModelPODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_MODEL_PO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"D_SCENE\" TEXT," +
                "\"A_SCENE\" TEXT," +
                "\"RES_ADDRESS\" TEXT," +
                "\"RES_JSON\" TEXT," +
                "\"IDENTITY\" TEXT," +
                "\"VERSION\" INTEGER NOT NULL ," +
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," +
                "\"EXT\" TEXT);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_RESOURCE_MODEL_PO_A_SCENE_D_SCENE ON \"RESOURCE_MODEL_PO\"" +
                " (\"A_SCENE\" ASC,\"D_SCENE\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_MODEL_PO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceModelPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        if (entity.getDScene() != null) stmt.bindString(2, entity.getDScene());
        if (entity.getAScene() != null) stmt.bindString(3, entity.getAScene());
        if (entity.getResAddress() != null) stmt.bindString(4, entity.getResAddress());
        if (entity.getResJson() != null) stmt.bindString(5, entity.getResJson());
        if (entity.getIdentity() != null) stmt.bindString(6, entity.getIdentity());
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getExpireTime());
        if (entity.getExt() != null) stmt.bindString(9, entity.getExt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceModelPO entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        if (entity.getDScene() != null) stmt.bindString(2, entity.getDScene());
        if (entity.getAScene() != null) stmt.bindString(3, entity.getAScene());
        if (entity.getResAddress() != null) stmt.bindString(4, entity.getResAddress());
        if (entity.getResJson() != null) stmt.bindString(5, entity.getResJson());
        if (entity.getIdentity() != null) stmt.bindString(6, entity.getIdentity());
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getExpireTime());
        if (entity.getExt() != null) stmt.bindString(9, entity.getExt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ResourceModelPO readEntity(Cursor cursor, int offset) {
        return new ResourceModelPO(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getLong(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, ResourceModelPO entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDScene(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAScene(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdentity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setExpireTime(cursor.getLong(offset + 7));
        entity.setExt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ResourceModelPO entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResourceModelPO entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ResourceModelPO entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

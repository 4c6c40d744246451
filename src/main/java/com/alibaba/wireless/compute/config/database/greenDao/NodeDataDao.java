package com.alibaba.wireless.compute.config.database.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.wireless.compute.runtime.data.NodeData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NODE_DATA" (greenDAO style).
 */
public class NodeDataDao extends AbstractDao<NodeData, Long> {

    public static final String TABLENAME = "NODE_DATA";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NodeID = new Property(1, String.class, "nodeID", false, "NODE_ID");
        public final static Property UserID = new Property(2, String.class, "userID", false, "USER_ID");
        public final static Property NodeInfo = new Property(3, String.class, "nodeInfo", false, "NODE_INFO");
        public final static Property NodeStatus = new Property(4, String.class, "nodeStatus", false, "NODE_STATUS");
    }

    public NodeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NODE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NODE_ID\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"NODE_INFO\" TEXT," +
                "\"NODE_STATUS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NODE_DATA\"");
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NodeData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getNodeID());
        bindString(stmt, 3, entity.getUserID());
        bindString(stmt, 4, entity.getNodeInfo());
        bindString(stmt, 5, entity.getNodeStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NodeData entity) {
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
    public NodeData readEntity(Cursor cursor, int offset) {
        NodeData entity = new NodeData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NodeData entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setNodeID(str(cursor, offset + 1));
        entity.setUserID(str(cursor, offset + 2));
        entity.setNodeInfo(str(cursor, offset + 3));
        entity.setNodeStatus(str(cursor, offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(NodeData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NodeData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NodeData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

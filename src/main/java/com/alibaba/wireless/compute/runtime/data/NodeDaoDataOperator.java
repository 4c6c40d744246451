/*
 * Keeps one shared greenDAO session over the local "config.db" database and offers synchronized
 * reads and writes of NodeData rows, each tied to a user id and a node id. The first getInstance
 * call opens the database for writing through the application context, and later calls reuse that
 * session. Writes go through insertORUpdate, which either inserts a fresh row at NODE_START or
 * updates the stored row, where only the status is carried over by NodeDataUtil.
 */
package com.alibaba.wireless.compute.runtime.data;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.compute.config.database.greenDao.DaoMaster;
import com.alibaba.wireless.compute.config.database.greenDao.DaoSession;
import com.alibaba.wireless.compute.config.database.greenDao.NodeDataDao;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

//操作配置表的类
public class NodeDaoDataOperator {
    /**
     * Status values stored per node; ListDataManager checks stored rows against NODE_RUNNING and
     * NODE_END to decide which node to hand out next.
     */
    public static String NODE_START = "start";
    public static String NODE_RUNNING = "runnning";
    public static String NODE_END = "end";
    private DaoSession daoSession;
    public NodeDataDao mDataDao;
    private String DBName = "config.db";

    private static NodeDaoDataOperator INSTANCE;

    private NodeDaoDataOperator() {

        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(AppUtil.getApplication(),
                                                                      DBName,//数据库文件名
                                                                      null);
        SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();

        //获取Dao对象管理者
        daoSession = new DaoMaster(writableDatabase).newSession();
        mDataDao = daoSession.getNodeDataDao();
    }

    /**
     * Synchronized so that two threads calling this first at the same moment cannot both open the
     * database.
     */
    public static synchronized NodeDaoDataOperator getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new NodeDaoDataOperator();
        }
        return INSTANCE;
    }

    // 查询某用户的全部节点记录，按id升序
    public synchronized List<NodeData> getAll(String userid) {
        return mDataDao.queryBuilder().where(NodeDataDao.Properties.UserID.eq(userid))
                .orderAsc(NodeDataDao.Properties.Id)
                .list();
    }

    /**
     * Returns the row id. Example: a record with id 5 that is found in the table gets its status
     * copied onto the stored row, which is written back with id 5; a null id, or an id with no
     * row, is inserted fresh with status NODE_START.
     */
    public synchronized long insertORUpdate(NodeData mMember) {
        if (mMember.getId() == null) {
            mMember.setNodeStatus(NODE_START);
            return mDataDao.insert(mMember);
        } else {
            NodeData nodeData = mDataDao.queryBuilder()
                    .where(NodeDataDao.Properties.Id.eq(mMember.getId())).build().unique();
            if (nodeData != null) {
                nodeData = NodeDataUtil.changeNodeDataStatus(mMember, nodeData);
                return mDataDao.insertOrReplace(nodeData);
            } else {
                mMember.setNodeStatus(NODE_START);
                return mDataDao.insert(mMember);
            }
        }
    }

    public void deleteAllDebugData() {
    }

    public synchronized void clearAllData() {
        mDataDao.deleteAll();
    }

    public synchronized void delete(NodeData entity) {
        mDataDao.delete(entity);
    }

}

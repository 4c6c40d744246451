/*
 * Reads and writes association-input config rows through a greenDAO session looked up by the
 * helper's identifier on each call. Every single-row query, update, insert and delete matches on a
 * target id plus the helper's fixed bizType. Rows are converted to and from
 * MPAssociationInputConfig: the bizType is dropped on read and stamped on write. When the session
 * is missing, each method logs and returns null or does nothing.
 */
package com.taobao.message.uibiz.datastore;

import androidx.annotation.NonNull;

import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.AssociationInputConfigPODao;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.model.AssociationInputConfigPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class MPAssociationInputConfigDaoHelper {

    private static final String TAG = "AssociatingInputConfigD";

    /**
     * Selects which database the DatabaseManager instance serves.
     */
    private final String identifier;
    /**
     * Scopes single-row lookups and is written into each stored row.
     */
    private final String bizType;

    public MPAssociationInputConfigDaoHelper(String identifier, String bizType) {
        this.identifier = identifier;
        this.bizType = bizType;
    }


    /**
     * 根据order排序 最近请求时间，限制条数，查询联想输入config表
     *
     * @param limit
     * @return List[MPAssociationInputConfig]
     */
    public List<MPAssociationInputConfig> queryConfigs(int limit) {
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryConfigs: daoSession is null");
            return null;
        }
        // Not filtered by bizType, so the newest rows of any bizType in this database are
        // returned, sorted by lastRequestTime descending.
        List<AssociationInputConfigPO> pos = daoSession.getAssociationInputConfigPODao().queryBuilder()
                .orderDesc(AssociationInputConfigPODao.Properties.LastRequestTime)
                .limit(limit)
                .list();
        if (pos == null) {
            return null;
        }
        List<MPAssociationInputConfig> configs = new ArrayList<>(pos.size());
        for (AssociationInputConfigPO po : pos) {
            configs.add(convertPOToDO(po));
        }
        return configs;
    }


    /**
     * 根据会话id查询联想输入
     *
     * @param targetId
     * @return MPAssociatingInputConfig
     */
    public MPAssociationInputConfig queryConfig(@NonNull String targetId) {
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryConfig: daoSession is null");
            return null;
        }

        // greenDAO's unique() returns null when there is no match and throws when more than one
        // row matches, so this depends on each (targetId, bizType) pair having at most one row.
        AssociationInputConfigPO po = daoSession.getAssociationInputConfigPODao().queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(targetId))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType))
                .unique();

        if (po == null) {
            return null;
        }
        return convertPOToDO(po);

    }


    /**
     * 更新config
     *
     * @param config
     */
    public void updateConfig(MPAssociationInputConfig config) {
        if (config == null) {
            MessageLog.e(TAG, "updateConfig: config is null");
            return;
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "updateConfig: daoSession is null");
            return;
        }
        AssociationInputConfigPODao dao = daoSession.getAssociationInputConfigPODao();

        // Reuses the stored row id so the update hits the existing row; with no match nothing is
        // updated.
        AssociationInputConfigPO existPO = dao.queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(config.getTargetId()))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType))
                .unique();
        AssociationInputConfigPO po = convertDOToPO(config);
        if (existPO == null) {
            MessageLog.e(TAG, "updateConfig: no stored config for targetId");
            return;
        }
        // The converted row has no id of its own, and dao.update finds its row by primary key.
        po.setId(existPO.getId());
        dao.update(po);
    }


    /**
     * 删除config
     *
     * @param targetId
     */
    public void deleteConfig(String targetId) {
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "deleteConfig: daoSession is null");
            return;
        }

        AssociationInputConfigPODao dao = daoSession.getAssociationInputConfigPODao();
        DeleteQuery<AssociationInputConfigPO> deleteQuery = dao.queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(targetId))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType))
                .buildDelete();
        // Deletes in SQL directly; any entities of these rows already loaded into the session's
        // identity scope stay there.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }


    /**
     * 插入config
     *
     * @param config
     */
    public void insertConfig(MPAssociationInputConfig config) {
        if (config == null) {
            MessageLog.e(TAG, "insertConfig: config is null");
            return;
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "updateConfig: daoSession is null");
            return;
        }
        AssociationInputConfigPODao dao = daoSession.getAssociationInputConfigPODao();

        QueryBuilder<AssociationInputConfigPO> existQueryBuilder = dao.queryBuilder()
                .where(AssociationInputConfigPODao.Properties.TargetId.eq(config.getTargetId()))
                .where(AssociationInputConfigPODao.Properties.BizType.eq(bizType));

        AssociationInputConfigPO po = convertDOToPO(config);
        AssociationInputConfigPO existPO = existQueryBuilder.unique();
        if (existPO != null) {
            // Reusing the existing id makes insertOrReplace overwrite that row instead of adding a
            // second one for the same target and bizType. With no match the id stays unset and a
            // new row is inserted.
            po.setId(existPO.getId());
        }
        dao.insertOrReplace(po);
    }


    /**
     * The config carries no bizType: a row read drops it, a row written takes this helper's.
     */
    private MPAssociationInputConfig convertPOToDO(AssociationInputConfigPO po) {
        MPAssociationInputConfig config = new MPAssociationInputConfig();
        config.setEnable(po.isEnable());
        config.setExtra(po.getExtra());
        config.setTargetId(po.getTargetId());
        config.setLastRequestTime(po.getLastRequestTime());
        config.setRequestInterval(po.getRequestInterval());
        return config;
    }

    /**
     * Leaves the id unset, so callers copy it from a stored row when they need to hit that row.
     */
    private AssociationInputConfigPO convertDOToPO(MPAssociationInputConfig config) {
        AssociationInputConfigPO po = new AssociationInputConfigPO();
        po.setEnable(config.isEnable());
        po.setExtra(config.getExtra());
        po.setTargetId(config.getTargetId());
        po.setBizType(bizType);
        po.setLastRequestTime(config.getLastRequestTime());
        po.setRequestInterval(config.getRequestInterval());
        return po;
    }


}

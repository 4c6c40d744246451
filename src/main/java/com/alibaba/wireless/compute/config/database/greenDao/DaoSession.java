package com.alibaba.wireless.compute.config.database.greenDao;

import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.compute.runtime.data.NodeData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the "config.db" DAOs (greenDAO style).
 */
public class DaoSession extends AbstractDaoSession {

    private final ConfigItemDao configItemDao;
    private final NodeDataDao nodeDataDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig configItemDaoConfig = daoConfigMap.get(ConfigItemDao.class).clone();
        configItemDaoConfig.initIdentityScope(type);
        DaoConfig nodeDataDaoConfig = daoConfigMap.get(NodeDataDao.class).clone();
        nodeDataDaoConfig.initIdentityScope(type);
        configItemDao = new ConfigItemDao(configItemDaoConfig, this);
        nodeDataDao = new NodeDataDao(nodeDataDaoConfig, this);
        registerDao(ConfigItem.class, configItemDao);
        registerDao(NodeData.class, nodeDataDao);
    }

    public ConfigItemDao getConfigItemDao() {
        return configItemDao;
    }

    public NodeDataDao getNodeDataDao() {
        return nodeDataDao;
    }
}

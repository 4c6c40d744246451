/*
 * Holds one DAO per entity table over a shared Database, built from the DaoConfig templates that
 * DaoMaster registered. The constructor clones each template, gives the clone its own identity
 * scope of the requested type, creates the DAO on that clone and registers it against its entity
 * class, so generic session calls can route an entity to its DAO. clear empties the thirteen
 * identity scopes, and the getters return the same DAO instances for the whole life of the
 * session. When a table is added, its config field, DAO field, clone, registration, clear call and
 * getter all have to be added together.
 */
package com.taobao.message.db.dao;

import com.taobao.message.db.model.AppRelationPO;
import com.taobao.message.db.model.AssociationInputConfigPO;
import com.taobao.message.db.model.ChatBackgroundPO;
import com.taobao.message.db.model.ConversationViewMapPo;
import com.taobao.message.db.model.IMFileHistoryEntity;
import com.taobao.message.db.model.InputMenuPO;
import com.taobao.message.db.model.MessageTopicInvertedIndexPO;
import com.taobao.message.db.model.SmartMessageInfoPO;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO管理
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are this session's own copies of the master's configs; each one holds this session's
     * identity scope, which is why clear works on them.
     */
    private final DaoConfig messageTopicInvertedIndexPODaoConfig;
    private final DaoConfig expressionMainEntityDaoConfig;
    private final DaoConfig expressionShopEntityDaoConfig;
    private final DaoConfig expressionPkgShopEntityDaoConfig;
    private final DaoConfig expressionPkgUnionDaoEntityDaoConfig;
    private final DaoConfig expressionPkgMainEntityDaoConfig;
    private final DaoConfig associationInputConfigPODaoConfig;
    private final DaoConfig iMFileHistoryEntityDaoConfig;
    private final DaoConfig smartMessageInfoPODaoConfig;
    private final DaoConfig appRelationPODaoConfig;
    private final DaoConfig conversationViewMapPoDaoConfig;
    private final DaoConfig inputMenuPODaoConfig;
    private final DaoConfig chatBackgroundPODaoConfig;

    /**
     * Each DAO is created once in the constructor and shared by every caller of its getter; all of
     * them read and write through the Database passed to super.
     */
    private final MessageTopicInvertedIndexPODao messageTopicInvertedIndexPODao;
    private final ExpressionMainEntityDao expressionMainEntityDao;
    private final ExpressionShopEntityDao expressionShopEntityDao;
    private final ExpressionPkgShopEntityDao expressionPkgShopEntityDao;
    private final ExpressionPkgUnionDaoEntityDao expressionPkgUnionDaoEntityDao;
    private final ExpressionPkgMainEntityDao expressionPkgMainEntityDao;
    private final AssociationInputConfigPODao associationInputConfigPODao;
    private final IMFileHistoryEntityDao iMFileHistoryEntityDao;
    private final SmartMessageInfoPODao smartMessageInfoPODao;
    private final AppRelationPODao appRelationPODao;
    private final ConversationViewMapPoDao conversationViewMapPoDao;
    private final InputMenuPODao inputMenuPODao;
    private final ChatBackgroundPODao chatBackgroundPODao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // The clone matters because the map belongs to DaoMaster and is shared by every session it
        // creates; setting up the scope on the template itself would let sessions share cached
        // entities. get returns null for a DAO class that DaoMaster never registered, and clone
        // then throws NullPointerException.
        messageTopicInvertedIndexPODaoConfig = daoConfigMap.get(MessageTopicInvertedIndexPODao.class).clone();
        // With Session, the config gets a cache keyed by primary key; with None, its scope stays
        // null and nothing is cached.
        messageTopicInvertedIndexPODaoConfig.initIdentityScope(type);

        expressionMainEntityDaoConfig = daoConfigMap.get(ExpressionMainEntityDao.class).clone();
        expressionMainEntityDaoConfig.initIdentityScope(type);

        expressionShopEntityDaoConfig = daoConfigMap.get(ExpressionShopEntityDao.class).clone();
        expressionShopEntityDaoConfig.initIdentityScope(type);

        expressionPkgShopEntityDaoConfig = daoConfigMap.get(ExpressionPkgShopEntityDao.class).clone();
        expressionPkgShopEntityDaoConfig.initIdentityScope(type);

        expressionPkgUnionDaoEntityDaoConfig = daoConfigMap.get(ExpressionPkgUnionDaoEntityDao.class).clone();
        expressionPkgUnionDaoEntityDaoConfig.initIdentityScope(type);

        expressionPkgMainEntityDaoConfig = daoConfigMap.get(ExpressionPkgMainEntityDao.class).clone();
        expressionPkgMainEntityDaoConfig.initIdentityScope(type);

        associationInputConfigPODaoConfig = daoConfigMap.get(AssociationInputConfigPODao.class).clone();
        associationInputConfigPODaoConfig.initIdentityScope(type);

        iMFileHistoryEntityDaoConfig = daoConfigMap.get(IMFileHistoryEntityDao.class).clone();
        iMFileHistoryEntityDaoConfig.initIdentityScope(type);

        smartMessageInfoPODaoConfig = daoConfigMap.get(SmartMessageInfoPODao.class).clone();
        smartMessageInfoPODaoConfig.initIdentityScope(type);

        appRelationPODaoConfig = daoConfigMap.get(AppRelationPODao.class).clone();
        appRelationPODaoConfig.initIdentityScope(type);

        conversationViewMapPoDaoConfig = daoConfigMap.get(ConversationViewMapPoDao.class).clone();
        conversationViewMapPoDaoConfig.initIdentityScope(type);

        inputMenuPODaoConfig = daoConfigMap.get(InputMenuPODao.class).clone();
        inputMenuPODaoConfig.initIdentityScope(type);

        chatBackgroundPODaoConfig = daoConfigMap.get(ChatBackgroundPODao.class).clone();
        chatBackgroundPODaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has been cloned and scoped, because each DAO
        // reads its identity scope from its config when it is constructed; reversing the order
        // would leave the DAOs without the scope.
        messageTopicInvertedIndexPODao = new MessageTopicInvertedIndexPODao(messageTopicInvertedIndexPODaoConfig, this);
        expressionMainEntityDao = new ExpressionMainEntityDao(expressionMainEntityDaoConfig, this);
        expressionShopEntityDao = new ExpressionShopEntityDao(expressionShopEntityDaoConfig, this);
        expressionPkgShopEntityDao = new ExpressionPkgShopEntityDao(expressionPkgShopEntityDaoConfig, this);
        expressionPkgUnionDaoEntityDao = new ExpressionPkgUnionDaoEntityDao(expressionPkgUnionDaoEntityDaoConfig, this);
        expressionPkgMainEntityDao = new ExpressionPkgMainEntityDao(expressionPkgMainEntityDaoConfig, this);
        associationInputConfigPODao = new AssociationInputConfigPODao(associationInputConfigPODaoConfig, this);
        iMFileHistoryEntityDao = new IMFileHistoryEntityDao(iMFileHistoryEntityDaoConfig, this);
        smartMessageInfoPODao = new SmartMessageInfoPODao(smartMessageInfoPODaoConfig, this);
        appRelationPODao = new AppRelationPODao(appRelationPODaoConfig, this);
        conversationViewMapPoDao = new ConversationViewMapPoDao(conversationViewMapPoDaoConfig, this);
        inputMenuPODao = new InputMenuPODao(inputMenuPODaoConfig, this);
        chatBackgroundPODao = new ChatBackgroundPODao(chatBackgroundPODaoConfig, this);

        // registerDao maps each entity class to its DAO, so session-level calls such as
        // insert(entity) or load(Class, key) find the right DAO; for an entity type left out here,
        // those calls throw a DaoException.
        registerDao(MessageTopicInvertedIndexPO.class, messageTopicInvertedIndexPODao);
        registerDao(ExpressionMainEntity.class, expressionMainEntityDao);
        registerDao(ExpressionShopEntity.class, expressionShopEntityDao);
        registerDao(ExpressionPkgShopEntity.class, expressionPkgShopEntityDao);
        registerDao(ExpressionPkgUnionDaoEntity.class, expressionPkgUnionDaoEntityDao);
        registerDao(ExpressionPkgMainEntity.class, expressionPkgMainEntityDao);
        registerDao(AssociationInputConfigPO.class, associationInputConfigPODao);
        registerDao(IMFileHistoryEntity.class, iMFileHistoryEntityDao);
        registerDao(SmartMessageInfoPO.class, smartMessageInfoPODao);
        registerDao(AppRelationPO.class, appRelationPODao);
        registerDao(ConversationViewMapPo.class, conversationViewMapPoDao);
        registerDao(InputMenuPO.class, inputMenuPODao);
        registerDao(ChatBackgroundPO.class, chatBackgroundPODao);
    }

    /**
     * Empties every cached entity in the thirteen scopes, so later loads read rows from the
     * database again; objects already handed out stay valid but are no longer tracked. Under
     * IdentityScopeType.None the scopes are null, and greenDAO's clearIdentityScope skips them.
     */
    public void clear() {
        messageTopicInvertedIndexPODaoConfig.clearIdentityScope();
        expressionMainEntityDaoConfig.clearIdentityScope();
        expressionShopEntityDaoConfig.clearIdentityScope();
        expressionPkgShopEntityDaoConfig.clearIdentityScope();
        expressionPkgUnionDaoEntityDaoConfig.clearIdentityScope();
        expressionPkgMainEntityDaoConfig.clearIdentityScope();
        associationInputConfigPODaoConfig.clearIdentityScope();
        iMFileHistoryEntityDaoConfig.clearIdentityScope();
        smartMessageInfoPODaoConfig.clearIdentityScope();
        appRelationPODaoConfig.clearIdentityScope();
        conversationViewMapPoDaoConfig.clearIdentityScope();
        inputMenuPODaoConfig.clearIdentityScope();
        chatBackgroundPODaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; callers get the same instance for the whole
     * session.
     */
    public MessageTopicInvertedIndexPODao getMessageTopicInvertedIndexPODao() {
        return messageTopicInvertedIndexPODao;
    }

    public ExpressionMainEntityDao getExpressionMainEntityDao() {
        return expressionMainEntityDao;
    }

    public ExpressionShopEntityDao getExpressionShopEntityDao() {
        return expressionShopEntityDao;
    }

    public ExpressionPkgShopEntityDao getExpressionPkgShopEntityDao() {
        return expressionPkgShopEntityDao;
    }

    public ExpressionPkgUnionDaoEntityDao getExpressionPkgUnionDaoEntityDao() {
        return expressionPkgUnionDaoEntityDao;
    }

    public ExpressionPkgMainEntityDao getExpressionPkgMainEntityDao() {
        return expressionPkgMainEntityDao;
    }

    public AssociationInputConfigPODao getAssociationInputConfigPODao() {
        return associationInputConfigPODao;
    }

    public IMFileHistoryEntityDao getIMFileHistoryEntityDao() {
        return iMFileHistoryEntityDao;
    }

    public SmartMessageInfoPODao getSmartMessageInfoPODao() {
        return smartMessageInfoPODao;
    }

    public AppRelationPODao getAppRelationPODao() {
        return appRelationPODao;
    }

    public ConversationViewMapPoDao getConversationViewMapPoDao() {
        return conversationViewMapPoDao;
    }

    public InputMenuPODao getInputMenuPODao() {
        return inputMenuPODao;
    }

    /**
     * Like every getter here, this returns a DAO that shares this session's identity scope, so
     * entities loaded through it leave the cache when clear is called.
     */
    public ChatBackgroundPODao getChatBackgroundPODao() {
        return chatBackgroundPODao;
    }
}

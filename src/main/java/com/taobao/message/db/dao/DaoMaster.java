/*
 * Sets up the local SQLite schema for thirteen greenDAO entity tables and hands out sessions over
 * it. The static createAllTables and dropAllTables run each DAO's table SQL in one fixed order,
 * and the OpenHelper subclasses call them from the database lifecycle callbacks, so the tables
 * appear when the file is first created. A DaoMaster instance registers the same thirteen DAO
 * classes against one open Database, and newSession turns that registry into a DaoSession. A new
 * table has to be added to all three lists, and existing databases only see schema changes through
 * onUpgrade.
 */
package com.taobao.message.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * DB初始化
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers store this as the database's user version, and SQLiteOpenHelper compares it
     * with the version already in the file to choose onCreate, onUpgrade or nothing; onUpgrade
     * runs on version 1 databases only after this value is raised.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS is issued, so the call can run on a
        // database that already holds some of these tables; with false, any existing table makes
        // the statement fail.
        MessageTopicInvertedIndexPODao.createTable(db, ifNotExists);
        ExpressionMainEntityDao.createTable(db, ifNotExists);
        ExpressionShopEntityDao.createTable(db, ifNotExists);
        ExpressionPkgShopEntityDao.createTable(db, ifNotExists);
        ExpressionPkgUnionDaoEntityDao.createTable(db, ifNotExists);
        ExpressionPkgMainEntityDao.createTable(db, ifNotExists);
        AssociationInputConfigPODao.createTable(db, ifNotExists);
        IMFileHistoryEntityDao.createTable(db, ifNotExists);
        SmartMessageInfoPODao.createTable(db, ifNotExists);
        AppRelationPODao.createTable(db, ifNotExists);
        ConversationViewMapPoDao.createTable(db, ifNotExists);
        InputMenuPODao.createTable(db, ifNotExists);
        ChatBackgroundPODao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, DROP TABLE IF EXISTS is issued, so a table that was never created
        // does not stop the remaining drops.
        MessageTopicInvertedIndexPODao.dropTable(db, ifExists);
        ExpressionMainEntityDao.dropTable(db, ifExists);
        ExpressionShopEntityDao.dropTable(db, ifExists);
        ExpressionPkgShopEntityDao.dropTable(db, ifExists);
        ExpressionPkgUnionDaoEntityDao.dropTable(db, ifExists);
        ExpressionPkgMainEntityDao.dropTable(db, ifExists);
        AssociationInputConfigPODao.dropTable(db, ifExists);
        IMFileHistoryEntityDao.dropTable(db, ifExists);
        SmartMessageInfoPODao.dropTable(db, ifExists);
        AppRelationPODao.dropTable(db, ifExists);
        ConversationViewMapPoDao.dropTable(db, ifExists);
        InputMenuPODao.dropTable(db, ifExists);
        ChatBackgroundPODao.dropTable(db, ifExists);
    }

    /**
     * Subclasses decide how upgrades work; this class fixes every database it opens to
     * SCHEMA_VERSION and builds the full schema when the file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the two-argument constructor, but the caller supplies the CursorFactory used for
         * query cursors.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The framework calls this only for a database with no user version yet, so plain
            // CREATE TABLE (ifNotExists false) cannot meet an existing table.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or the dropping onUpgrade
        // before returning, so the session starts on a schema at SCHEMA_VERSION.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase, so both constructors
     * share one registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for each DAO class into daoConfigMap; DaoSession
        // later looks each class up there, so a DAO left out here makes session construction fail.
        registerDaoClass(MessageTopicInvertedIndexPODao.class);
        registerDaoClass(ExpressionMainEntityDao.class);
        registerDaoClass(ExpressionShopEntityDao.class);
        registerDaoClass(ExpressionPkgShopEntityDao.class);
        registerDaoClass(ExpressionPkgUnionDaoEntityDao.class);
        registerDaoClass(ExpressionPkgMainEntityDao.class);
        registerDaoClass(AssociationInputConfigPODao.class);
        registerDaoClass(IMFileHistoryEntityDao.class);
        registerDaoClass(SmartMessageInfoPODao.class);
        registerDaoClass(AppRelationPODao.class);
        registerDaoClass(ConversationViewMapPoDao.class);
        registerDaoClass(InputMenuPODao.class);
        registerDaoClass(ChatBackgroundPODao.class);
    }

    /**
     * Session identity scope: loading the same primary key twice within one session returns the
     * same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the scope; IdentityScopeType.None keeps no entity cache and returns a
     * fresh object on each load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} –
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping has to come before onCreate, because onCreate uses CREATE TABLE without IF
            // NOT EXISTS and would fail on any table that survived.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

/*
 * Stores ConfigItem rows in a local greenDAO SQLite table and merges incoming items with the
 * stored ones. The constructor opens the database, so every other method can use mConfigItemDao at
 * once. insertORUpdate and updateTimes both look a row up by id before writing it back. The
 * synchronized methods share the instance lock, so those read-then-write steps do not interleave
 * with each other.
 */
package com.alibaba.wireless.compute.config.dbdata;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.wireless.compute.config.database.greenDao.ConfigItemDao;
import com.alibaba.wireless.compute.config.database.greenDao.DaoMaster;
import com.alibaba.wireless.compute.config.database.greenDao.DaoSession;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class DaoDataOperator {

    private DaoSession daoSession;
    public ConfigItemDao mConfigItemDao;
    private String DBName = "config.db";

    /**
     * Opens a writable database under DBName with the application context on the calling thread,
     * then builds the session and the DAO from it.
     */
    public DaoDataOperator() {

        SQLiteDatabase db;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppUtil.getApplication(), DBName, null);
        db = helper.getWritableDatabase();
        //init db
        daoSession = new DaoMaster(db).newSession();
        //init dao
        mConfigItemDao = daoSession.getConfigItemDao();

    }

    public synchronized List<ConfigItem> getAll() {
        List<ConfigItem> itemList = mConfigItemDao.loadAll();
        return itemList;
    }

    public synchronized void insertORUpdate(ConfigItem configItem) {
        try {
            // Looks up the stored row with the same id; any exception here or below is only
            // printed, and the item is then not saved.
            ConfigItem data = mConfigItemDao.queryBuilder().where(ConfigItemDao.Properties.Id.eq(configItem.getId())).build().unique();
            // Keeps run-time state across config refreshes: an existing row's cost count is
            // carried over, and its local start time survives only if the start time is unchanged.
            // E.g. stored start "A", local "L", cost 3: incoming start "A" saves local "L", cost
            // 3; incoming "B" saves local "B", cost 3.
            if (data != null) {
                configItem.setCostTimes(data.getCostTimes());
                if(configItem.getStartTime().equals(data.getStartTime())){
                    configItem.setLocalStartTime(data.getLocalStartTime());
                }else {
                    configItem.setLocalStartTime(configItem.getStartTime());
                }
            }else{
                configItem.setLocalStartTime(configItem.getStartTime());
            }
            mConfigItemDao.insertOrReplace(configItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updateTimes(ConfigItem configItem) {
        try {
            // Only the cost count and a non-empty local start time are copied onto the stored row,
            // so its other columns stay as stored; an id with no row is ignored.
            ConfigItem data = mConfigItemDao.queryBuilder().where(ConfigItemDao.Properties.Id.eq(configItem.getId())).build().unique();
            if (data != null) {
                data.setCostTimes(configItem.getCostTimes());
                if(!TextUtils.isEmpty(configItem.getLocalStartTime())){
                    data.setLocalStartTime(configItem.getLocalStartTime());
                }
                mConfigItemDao.update(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除调试数据
     */
    public void deleteAllDebugData() {
        // Loads every row, then deletes the ones flagged as debug one at a time.
        List<ConfigItem> data = getAll();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIsDebug()) {
                mConfigItemDao.delete(data.get(i));
            }
        }
    }

    public synchronized void clearAllData() {
        mConfigItemDao.deleteAll();
    }

    public synchronized void delete(ConfigItem configItem) {
        mConfigItemDao.delete(configItem);
    }

}

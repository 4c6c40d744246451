/*
 * Stores phone contacts in the phoneContacts table through a ContentResolver at CONTENT_URI.
 * getInstance builds the shared instance and checks that the table exists before first use.
 * batchInsertUser looks each contact up by contact id or number, updates the ones found and
 * bulk-inserts the rest; updateMobile and deleteByMobile change single rows. createModel and
 * createContentValues map rows to MobileModel and back using the same four columns. Resolver
 * errors are logged and swallowed, leaving a count of 0, a null model, or the list gathered so
 * far.
 */
package com.alibaba.wireless.wangwang.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.db.DBUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.MobileModel;

import java.util.ArrayList;
import java.util.List;

public class MobileDao {
    private static final String TAG = "MobileDao";
    private static MobileDao mInstance;
    private ContentResolver resolver;
    /**
     * Every query, insert, update and delete here goes to this one URI.
     */
    public static final Uri CONTENT_URI = Uri.parse(DBProvider.DB_PROVIDER + "/phoneContacts");
    /**
     * One-placeholder selections; the value goes in selectionArgs and is never concatenated into
     * SQL.
     */
    private static final String selectionSqlUserId = "contactId" + "=?";
    private static final String selectionSqlNumber = "phoneContactsNumber" + "=?";

    public MobileDao(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * The table check runs only when the shared instance is first built; an instance made with the
     * public constructor skips it.
     */
    public static synchronized MobileDao getInstance() {
        if (mInstance == null) {
            ContentResolver resolver = AppUtil.getApplication().getContentResolver();
            mInstance = new MobileDao(resolver);
            DBUtil.checkTableCreated(resolver, "phoneContacts", MobileTableDefinition.CREATE_TB_MESSAGE_ALARM);
        }
        return mInstance;
    }

    /**
     * 批量插入，已存在的记录改为更新，返回插入的条数
     *
     * @param dbAccounts
     * @return
     */
    public synchronized int batchInsertUser(List<MobileModel> dbAccounts) {
        // A null or empty list returns 0 without touching the resolver.
        int result = 0;
        if (dbAccounts == null || dbAccounts.size() == 0)
            return result;

        List<MobileModel> addAccountList = new ArrayList<MobileModel>();
        MobileModel dbAccount;
        // Each contact costs one lookup before any insert, keyed by login id when set, otherwise
        // by number. With three contacts, one of them already stored by id, that one is updated,
        // the other two go into a single bulkInsert, and the result is 2 if both insert; updates
        // are never counted.
        for (MobileModel account : dbAccounts) {
            if (account.getLoginId() != null) {
                dbAccount = queryMobileByUserId(account.getLoginId());
            } else {
                dbAccount = queryMobileByMobile(account.getMobileNumber());
            }
            if (dbAccount == null) {
                addAccountList.add(account);
            } else {
                updateMobile(account);
            }
        }
        return batchInsert(addAccountList);
    }

    public synchronized int batchInsert(List<MobileModel> addList) {
        int insertCount = 0;
        if (null == addList || addList.size() == 0) {
            return insertCount;
        }
        if (resolver == null) {
            Log.v(TAG, "BaseDao.batchInsert, resolver is invalid");
            return insertCount;
        }
        // One ContentValues per model in list order, with all four columns put even when a value
        // is null.
        ContentValues[] cv = new ContentValues[addList.size()];
        for (int i = 0; i < addList.size(); i++) {
            ContentValues v = createContentValues(addList.get(i));
            cv[i] = v;
        }
        try {
            // On an exception the count stays 0, even if some rows were already written.
            insertCount = resolver.bulkInsert(CONTENT_URI, cv);
        } catch (Exception e) {
            Log.v(TAG, "BaseDao.batchInsert", e);
        }
        return insertCount;
    }

    /**
     * Null only when there is no resolver; otherwise a list that is empty when no rows match or
     * the query fails.
     */
    public List<MobileModel> queryAllUserList() {
        if (resolver == null) {
            return null;
        }
        List<MobileModel> mList = new ArrayList<MobileModel>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    MobileModel model = createModel(cursor);
                    if (model != null) {
                        mList.add(model);
                        // createModel never returns null, so the cursor moves on every pass and
                        // the loop ends.
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mList;
    }

    public MobileModel queryMobileByUserId(String contactId) {
        if (contactId == null) {
            return null;
        }
        return query(null, selectionSqlUserId, new String[]{contactId}, null);
    }

    public MobileModel queryMobileByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        return query(null, selectionSqlNumber, new String[]{mobile}, null);
    }

    /**
     * Returns the model for the first row found, or null when nothing matches or there is no
     * resolver.
     */
    public MobileModel query(String[] projection, String selection, String[] selectionArgs, String orderBy) {
        MobileModel model = null;
        if (resolver == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    model = createModel(cursor);
                    if (model != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 更新 若dataModel is null, 则不更新 union account
     */
    public synchronized int updateMobile(MobileModel dataModel) {
        if (dataModel == null || dataModel.getLoginId() == null) {
            return -1;
        }
        // Only non-null fields are written, so a model carrying just a new number leaves the
        // stored name as it was.
        ContentValues values = updateDataModel(dataModel);
        String[] args = new String[]{dataModel.getLoginId()};
        int result = update(values, selectionSqlUserId, args);
        return result;
    }

    public synchronized int update(ContentValues values, String selection, String[] selectionArgs) {

        // Only logs; the update still runs when the thread name contains "main".
        if (Thread.currentThread().getName().contains("main")) {
            Log.v(TAG, "update contentValues in main thread");
        }
        if (resolver == null) {
            Log.e(TAG, "BaseDao.update.ContentValues, resolver is invalid");
            return 0;
        }
        if (values == null) {
            return 0;
        }
        int update = 0;
        try {
            update = resolver.update(CONTENT_URI, values, selection, selectionArgs);
        } catch (Exception e) {
            Log.e(TAG, "BaseDao.update.ContentValues", e);
        }
        return update;
    }

    /**
     * Deletes every row whose number equals the argument exactly.
     */
    public synchronized int deleteByMobile(String mobiles) {
        if (mobiles == null) {
            return 0;
        }
        String selection = selectionSqlNumber;
        String[] whereArgs = new String[]{mobiles};
        return delete(selection, whereArgs);
    }

    public synchronized int delete(String where, String[] whereArgs) {
        if (resolver == null) {
            return 0;
        }
        int delete = 0;
        try {
            delete = resolver.delete(CONTENT_URI, where, whereArgs);
        } catch (Exception e) {
            Log.v(TAG, "BaseDao.deleteAccount", e);
        }
        return delete;
    }

    protected MobileModel createModel(Cursor c) {
        MobileModel model = new MobileModel();
        // getColumnIndex needs all four columns in the cursor; both queries here pass a null
        // projection, which returns every column.
        model.setLoginId(c.getString(c.getColumnIndex("contactId")));
        model.setMobileNumber(c.getString(c.getColumnIndex("phoneContactsNumber")));
        model.setContactName(c.getString(c.getColumnIndex("phoneContactsName")));
        model.setCommonUse(c.getInt(c.getColumnIndex("phoneContactsType")));
        return model;
    }

    protected ContentValues createContentValues(MobileModel model) {
        ContentValues values = new ContentValues();
        values.put("contactId", model.getLoginId());
        values.put("phoneContactsNumber", model.getMobileNumber());
        values.put("phoneContactsName", model.getContactName());
        values.put("phoneContactsType", model.getCommonUse());
        return values;
    }

    protected ContentValues updateDataModel(MobileModel model) {
        ContentValues values = new ContentValues();
        if (model.getLoginId() != null) {
            values.put("contactId", model.getLoginId());
        }
        if (model.getMobileNumber() != null) {
            values.put("phoneContactsNumber", model.getMobileNumber());
        }
        if (model.getContactName() != null) {
            values.put("phoneContactsName", model.getContactName());
        }
        // A negative value means unset: -1 keeps the stored type, while 0 overwrites it.
        if (model.getCommonUse() >= 0) {
            values.put("phoneContactsType", model.getCommonUse());
        }
        return values;
    }
}

/*
 * Defines the SQLite table that stores associating-input settings per seller nick, and the content
 * Uri for it, formed by appending the table name to WXProvider.AUTHORITY_URI. The two DAO classes
 * give the create statement, table name, Uri and MIME type through the ConstractDao methods.
 * createTable runs the same statement that getDBSQL returns. The ID variant inherits everything
 * and differs only in isIDDao returning true and an item MIME type instead of a dir type.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

/**
 * 用于创建关联输入的表及表的内容Uri
 *
 */
public class AssociatingInputContract {
    private static final String TAG = AssociatingInputContract.class
            .getSimpleName();
    /**
     * The same name is both the Uri path segment and the SQL table name, so renaming it changes
     * both the table and the Uri.
     */
    private static final String TABLE_NAME = "associatingInput";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            WXProvider.AUTHORITY_URI, TABLE_NAME);
    
    public interface AssociatingInputColumns extends BaseColumns {
        /** 关联输入对应的卖家旺旺,text */
        static final String SELLER_NICK = "sellerNick";
        /** 是否启用关联输入 ,enable */
        static final String ENABLE = "enable";
        static final String REQUEST_INTERVAL = "requestInterval";
        static final String LAST_REQUEST_TIME = "lastRequestTime";
        static final String EXTRA = "extra";
    }


    /**
     * Describes the whole table, so isIDDao is false and getType returns the "dir" MIME type.
     */
    public static class AssociatingInputContractDao implements
            ProviderConstract.ConstractDao {

        @Override
        public boolean isIDDao() {
            return false;
        }

        @Override
        public String getDBSQL() {
            return CREATE_TABLE_ASSO_INPUT;
        }

        @Override
        public Uri getContentUri() {
            return CONTENT_URI;
        }

        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_ASSO_INPUT);
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/associatingInput";
        }
        
        /**
         * "if not exists" lets createTable run again on an existing database without error.
         * sellerNick is unique, so a second row with the same nick breaks the constraint.
         * lastRequestTime is declared "long"; that name holds none of SQLite's affinity keywords,
         * so the column gets NUMERIC affinity.
         */
        public static final String CREATE_TABLE_ASSO_INPUT = "create table "
                + "if not exists"
                + " "
                + TABLE_NAME
                + "("+AssociatingInputColumns._ID+" integer primary key autoincrement,"
                + AssociatingInputColumns.SELLER_NICK + " text not null unique"
                + ","
                + AssociatingInputColumns.ENABLE + " integer default 0" + ","
                + AssociatingInputColumns.REQUEST_INTERVAL + " integer default 0" + ","
                + AssociatingInputColumns.LAST_REQUEST_TIME + " long" + ","
                + AssociatingInputColumns.EXTRA + " text" + ");";

    }

    /**
     * Reuses the parent's SQL, table name and Uri, and only marks itself as the single-row DAO
     * with an "item" MIME type.
     */
    public static class AssociatingInputContractIDDao extends
    AssociatingInputContractDao {
        @Override
        public boolean isIDDao() {
            return true;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.item/associatingInput";
        }

    }

}

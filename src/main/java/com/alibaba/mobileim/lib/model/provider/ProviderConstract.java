package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

/**
 * A contract of the IM provider's tables: each table's DAO gives its DDL, content URI, name and
 * MIME type.
 */
public interface ProviderConstract {

    interface WXBaseColumns extends BaseColumns {
    }

    interface ConstractDao {

        boolean isIDDao();

        String getDBSQL();

        Uri getContentUri();

        void createTable(IYWSQLiteDatabase db);

        String getTableName();

        String getType();
    }
}

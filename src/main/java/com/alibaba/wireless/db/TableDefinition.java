package com.alibaba.wireless.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;

/**
 * One table of the app's database: its name, the provider authority it is served under, and how
 * it is created and upgraded. Registered with DBRegistry.
 */
public abstract class TableDefinition {

    protected String mTableName;
    protected String mProviderAuthority;

    public String getmTableName() {
        return mTableName;
    }

    /**
     * The authority set by the definition, else the app's default provider authority.
     */
    public String getmProviderAuthority() {
        if (mProviderAuthority == null) {
            IApp app = ApplicationBundleContext.getInstance().getService(IApp.class);
            if (app != null) {
                mProviderAuthority = app.getDefaultProviderAuthority();
            }
        }
        return mProviderAuthority;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}

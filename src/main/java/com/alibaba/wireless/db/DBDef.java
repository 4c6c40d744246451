/*
 * Abstract holder for the database settings a provider needs. Name and version go to DBHelper's
 * SQLiteOpenHelper constructor, while DBProvider.onCreate copies the provider URL and authority
 * into its static fields. Subclasses fill the protected fields, directly or through the setters,
 * before getDBDef returns them.
 */
package com.alibaba.wireless.db;

/**
 * 基础数据库配置信息.
 *
 */
public abstract class DBDef {

    public String getDB_NAME() {
        return DB_NAME;
    }
    public void setDB_NAME(String DB_NAME) {
        this.DB_NAME = DB_NAME;
    }
    public int getDB_VERSION() {
        return DB_VERSION;
    }
    public void setDB_VERSION(int DB_VERSION) {
        this.DB_VERSION = DB_VERSION;
    }
    public String getDB_PROVIDER() {
        return DB_PROVIDER;
    }
    public void setDB_PROVIDER(String DB_PROVIDER) {
        this.DB_PROVIDER = DB_PROVIDER;
    }
    public String getDB_PROVIDER_AUTHORITY() {
        return DB_PROVIDER_AUTHORITY;
    }
    public void setDB_PROVIDER_AUTHORITY(String DB_PROVIDER_AUTHORITY) {
        this.DB_PROVIDER_AUTHORITY = DB_PROVIDER_AUTHORITY;
    }
    /**
        数据库名称
     */
    protected String DB_NAME;
    /**
           数据库当前版本
     */
    protected int DB_VERSION;
    /**
          数据库的provider URL
     */
    protected String DB_PROVIDER;
    /**
          数据库provider的Authority
     */
    protected String DB_PROVIDER_AUTHORITY;

}

/*
 * Defines the SQLite schema and content-provider routing data for six contact-related tables:
 * user, wwGroup, phoneContacts, contactStore, and two timeline tables keyed by conversationid.
 * Each base Dao pairs a create-table statement with its table name, content URI and directory MIME
 * type through ProviderConstract.ConstractDao. Each IdDao subclass reuses its parent's table for
 * single-row access, returning true from isIDDao and an item MIME type. The final classes hold
 * each table's CONTENT_URI under WXProvider.AUTHORITY_URI and gather column-name constants from
 * the nested Columns interfaces. Column names are written twice, as literals in the DDL and as
 * constants, so a rename must change both.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

/**
 * Serves only as a container for the nested Dao, URI and column types; it has no state or methods
 * of its own.
 */
public class ContactsConstract implements ProviderConstract
{

  /**
   * Describes the whole user table to the provider; WXContactsIdDao reuses everything here except
   * the item-level answers.
   */
  public static class WXContactsDao
    implements ProviderConstract.ConstractDao
  {
    /**
     * Built once when the class loads; 256 is only the builder's starting capacity, and it grows
     * past that for this longer statement. Because userId is text not null unique, a second row
     * with the same userId breaks the constraint. Under SQLite's affinity rules, a declared type
     * of long contains no INT, so those columns get NUMERIC affinity. The defaults (0 for wxflag,
     * lastUpdateProfile, specialIdentity and tbVipLevel, 2 for receiveFlag) apply only when an
     * insert leaves the column out.
     */
    private static final String DATABASE_USER = new StringBuilder(256).append("create table if not exists ").append("user").append(" (").append("_id").append(" integer primary key autoincrement,").append("userId").append(" text not null unique,").append("nickName").append(" text,").append("headPath").append(" text,").append("selfDesc").append(" text,").append("fullName").append(" text,").append("shortName").append(" text,").append("hadHead").append(" integer,").append("sex").append(" integer,").append("contactName").append(" text,").append("md5Phone").append(" text,").append("region").append(" text,").append("type").append(" integer,").append("userIdentity").append(" integer,").append("ext").append(" text,").append("shopName").append(" text,").append("storeName").append(" text,").append("storeUrl").append(" text,").append("groupId").append(" long,").append("wxflag").append(" integer default 0,").append("lastUpdateProfile").append(" long default 0,").append("pcwwProfileName").append(" text,").append("extraUserInfo").append(" text,").append("profileCardBg").append(" text,").append("receiveFlag").append(" integer default 2,").append("specialIdentity").append(" integer default 0,").append("isAliEmployee").append(" text,").append("appkey").append(" text,").append("tbVipLevel").append(" integer default 0").append(");").toString();

    public Uri getContentUri()
    {
      return ContactsConstract.WXContacts.CONTENT_URI;
    }

    public String getDBSQL()
    {
      return DATABASE_USER;
    }

    /**
     * Because of "if not exists", running this against a database that already has the table
     * leaves the table and its rows untouched. For the same reason it never adds columns to an
     * older copy of the table.
     */
    public void createTable(IYWSQLiteDatabase db)
    {
      db.execSQL(DATABASE_USER);
    }

    public String getTableName()
    {
      return "user";
    }

    /**
     * Uses Android's vnd.android.cursor.dir prefix, which marks a result that can hold many rows;
     * the IdDao answers with the .item form instead.
     */
    public String getType() {
      return "vnd.android.cursor.dir/user";
    }

    /**
     * Returning false marks this Dao as the handler for the whole table rather than for one row.
     */
    public boolean isIDDao() {
      return false;
    }
  }

  /**
   * Unlike most IdDao classes here, this one keeps the inherited createTable, so calling it runs
   * the same if-not-exists statement as its parent.
   */
  public static class CloudMsgNewTimeLineIdDao extends ContactsConstract.CloudMsgNewTimeLineDao {
    public boolean isIDDao() {
      return true;
    }
    public String getType() {
      return "vnd.android.cursor.item/cloudMsgNewTimeLine";
    }
  }

  public static class CloudMsgNewTimeLineDao implements ProviderConstract.ConstractDao {
    /**
     * conversationid is not null and unique, so the table holds at most one messageTimeLine row
     * per conversation id. The doubled space before "text" makes no difference to SQLite.
     */
    private static final String DATABASE_MSG_TIMELINE = new StringBuilder(128).append("create table if not exists ").append("cloudMsgNewTimeLine").append(" (").append("_id").append(" integer primary key autoincrement,").append("conversationid").append("  text not null unique, ").append("messageTimeLine").append(" text").append(");").toString();

    public String getDBSQL()
    {
      return DATABASE_MSG_TIMELINE;
    }

    public Uri getContentUri()
    {
      return ContactsConstract.CloudMsgNewTimeLine.CONTENT_URI;
    }

    public void createTable(IYWSQLiteDatabase db)
    {
      db.execSQL(DATABASE_MSG_TIMELINE);
    }

    public String getTableName() {
      return "cloudMsgNewTimeLine";
    }
    public boolean isIDDao() {
      return false;
    }
    public String getType() {
      return "vnd.android.cursor.dir/cloudMsgNewTimeLine";
    }
  }

  /**
   * Like CloudMsgNewTimeLineIdDao, this keeps the inherited createTable instead of an empty
   * override.
   */
  public static class CloudMsgTimeLineIdDao extends ContactsConstract.CloudMsgTimeLineDao {
    public boolean isIDDao() {
      return true;
    }
    public String getType() {
      return "vnd.android.cursor.item/cloudMsgTimeLine";
    }
  }

  public static class CloudMsgTimeLineDao implements ProviderConstract.ConstractDao {
    /**
     * This has the same column layout as the cloudMsgNewTimeLine statement, and only the table
     * name differs. A schema change made to one does not carry over to the other.
     */
    private static final String DATABASE_MSG_TIMELINE = new StringBuilder(128).append("create table if not exists ").append("cloudMsgTimeLine").append(" (").append("_id").append(" integer primary key autoincrement,").append("conversationid").append("  text not null unique, ").append("messageTimeLine").append(" text").append(");").toString();

    public String getDBSQL()
    {
      return DATABASE_MSG_TIMELINE;
    }

    public Uri getContentUri()
    {
      return ContactsConstract.CloudMsgTimeLine.CONTENT_URI;
    }

    public void createTable(IYWSQLiteDatabase db)
    {
      db.execSQL(DATABASE_MSG_TIMELINE);
    }

    public String getTableName() {
      return "cloudMsgTimeLine";
    }
    public boolean isIDDao() {
      return false;
    }
    public String getType() {
      return "vnd.android.cursor.dir/cloudMsgTimeLine";
    }
  }

  public static class ContactStoreIdDao extends ContactsConstract.ContactStoreDao {
    /**
     * Left empty because the table is created by ContactStoreDao, so creating through this
     * single-row Dao does nothing.
     */
    public void createTable(IYWSQLiteDatabase db) {
    }

    public boolean isIDDao() {
      return true;
    }
    public String getType() {
      return "vnd.android.cursor.item/contactStore";
    }
  }

  public static class ContactStoreDao implements ProviderConstract.ConstractDao {
    /**
     * numId is declared long not null unique, so each numId appears at most once, and a missing
     * numId makes the insert fail. Columns declared long (numId, newGoodsCount, ownerId,
     * collecttime) get NUMERIC affinity, while relation, relation_weight and type get INTEGER
     * affinity.
     */
    private static final String DATABASE_STORE = new StringBuilder(128).append("create table if not exists ").append("contactStore").append(" (").append("_id").append(" integer primary key autoincrement,").append("numId").append(" long not null unique,").append("img").append(" text,").append("newGoodsCount").append(" long,").append("ownerId").append(" long,").append("collecttime").append(" long,").append("ownernick").append(" text,").append("title").append(" text,").append("newGoods").append(" text,").append("shortname").append(" text,").append("fullname").append(" text,").append("phone").append(" text,").append("desc").append(" text,").append("city").append(" text,").append("newProductURL").append(" text,").append("sellerGoodPercent").append(" text,").append("relation").append(" integer,").append("relation_weight").append(" integer,").append("type").append(" integer);").toString();

    public String getDBSQL()
    {
      return DATABASE_STORE;
    }

    public Uri getContentUri()
    {
      return ContactsConstract.ContactsStore.CONTENT_URI;
    }

    public void createTable(IYWSQLiteDatabase db)
    {
      db.execSQL(DATABASE_STORE);
    }

    public String getTableName() {
      return "contactStore";
    }
    public boolean isIDDao() {
      return false;
    }
    public String getType() {
      return "vnd.android.cursor.dir/contactStore";
    }
  }

  public static class GroupsIdDao extends ContactsConstract.GroupsDao {
    public boolean isIDDao() {
      return true;
    }
    /**
     * Left empty because GroupsDao owns creating wwGroup.
     */
    public void createTable(IYWSQLiteDatabase db) {
    }
    public String getType() {
      return "vnd.android.cursor.item/wwGroup";
    }
  }

  public static class GroupsDao implements ProviderConstract.ConstractDao {
    /**
     * No column besides _id carries a unique constraint, so the same groupId can appear in several
     * rows.
     */
    private static final String DATABASE_WWGROUP = new StringBuilder(128).append("create table if not exists ").append("wwGroup").append(" (").append("_id").append(" integer primary key autoincrement,").append("groupId").append(" long, ").append("groupName").append(" text, ").append("parentId").append(" long ").append(");").toString();

    public String getDBSQL()
    {
      return DATABASE_WWGROUP;
    }

    public Uri getContentUri()
    {
      return ContactsConstract.Groups.CONTENT_URI;
    }

    public void createTable(IYWSQLiteDatabase db)
    {
      db.execSQL(DATABASE_WWGROUP);
    }

    public String getTableName() {
      return "wwGroup";
    }
    public boolean isIDDao() {
      return false;
    }
    public String getType() {
      return "vnd.android.cursor.dir/wwGroup";
    }
  }

  public static class PhoneContactsIdDao extends ContactsConstract.PhoneContactsDao {
    public boolean isIDDao() {
      return true;
    }
    /**
     * Left empty because PhoneContactsDao owns creating phoneContacts.
     */
    public void createTable(IYWSQLiteDatabase db) {
    }
    public String getType() {
      return "vnd.android.cursor.item/phoneContacts";
    }
  }

  public static class PhoneContactsDao implements ProviderConstract.ConstractDao {
    /**
     * phoneContactsNumber is not null and unique, so one row exists per number, and
     * phoneContactsName must also be present. contactId has no constraint and may repeat or be
     * null. phoneContactsType becomes 2 when an insert leaves it out.
     */
    private static final String DATABASE_PHONECONTACTS = new StringBuilder(256).append("create table if not exists ").append("phoneContacts").append(" (").append("_id").append(" integer primary key autoincrement,").append("contactId").append(" text, ").append("phoneContactsShortName").append(" text,").append("phoneContactsFullName").append(" text,").append("phoneContactsAvatar").append(" text,").append("phoneContactsMd5").append(" text,").append("phoneContactsType").append(" integer default 2,").append("phoneContactsNumber").append(" text not null unique,").append("phoneContactsName").append(" text not null ").append(");").toString();

    public String getDBSQL()
    {
      return DATABASE_PHONECONTACTS;
    }

    public Uri getContentUri()
    {
      return ContactsConstract.PhoneContacts.CONTENT_URI; }

    public void createTable(IYWSQLiteDatabase db) {
      db.execSQL(DATABASE_PHONECONTACTS);
    }

    public String getTableName() {
      return "phoneContacts";
    }
    public boolean isIDDao() {
      return false;
    }
    public String getType() {
      return "vnd.android.cursor.dir/phoneContacts";
    }
  }

  public static class WXContactsIdDao extends ContactsConstract.WXContactsDao {
    public boolean isIDDao() {
      return true;
    }
    /**
     * Left empty because WXContactsDao owns creating the user table.
     */
    public void createTable(IYWSQLiteDatabase db) {
    }
    public String getType() {
      return "vnd.android.cursor.item/user";
    }
  }

  /**
   * Implements five column interfaces plus WXBaseColumns, so every user-table column constant can
   * be reached from this one class. Both GROUP_ID and CONTACTS_GROUP_ID resolve to "groupId".
   */
  public static final class WXContacts
    implements ContactsConstract.ContactColumns, ContactsConstract.ContactDetailColumns, ContactsConstract.ContactSellerColumns, ContactsConstract.GroupColumns, ContactsConstract.YWContactColumns, ProviderConstract.WXBaseColumns
  {
    public static final String TABLE_NAME = "user";
    /**
     * Appends TABLE_NAME's string as one path segment to the provider's authority URI;
     * WXContactsDao.getContentUri returns this value.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "user");

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private WXContacts() {
    }
  }

  public static final class Groups
    implements ContactsConstract.GroupColumns, ProviderConstract.WXBaseColumns
  {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "wwGroup");
    public static final String TABLE_NAME = "wwGroup";
    /**
     * These match the strings returned by GroupsDao.getType and GroupsIdDao.getType, so a change
     * here has to be copied there.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/wwGroup";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/wwGroup";

    private Groups() {
    }
  }

  public static final class PhoneContacts
    implements ContactsConstract.PhoneContactsColumns, ProviderConstract.WXBaseColumns
  {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "phoneContacts");
    public static final String TABLE_NAME = "phoneContacts";

    private PhoneContacts() {
    }
  }

  public static final class CloudMsgTimeLine
    implements ContactsConstract.CloudMsgTimeLineColumns, ProviderConstract.WXBaseColumns
  {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "cloudMsgTimeLine");
    public static final String TABLE_NAME = "cloudMsgTimeLine";

    private CloudMsgTimeLine() {
    }
  }

  /**
   * Shares CloudMsgTimeLineColumns with CloudMsgTimeLine because the two tables have the same
   * columns.
   */
  public static final class CloudMsgNewTimeLine
    implements ContactsConstract.CloudMsgTimeLineColumns, ProviderConstract.WXBaseColumns
  {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "cloudMsgNewTimeLine");
    public static final String TABLE_NAME = "cloudMsgNewTimeLine";

    private CloudMsgNewTimeLine() {
    }
  }

  public static final class ContactsStore
    implements ContactsConstract.ContactStoreColumns, ProviderConstract.WXBaseColumns
  {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "contactStore");
    public static final String TABLE_NAME = "contactStore";

    private ContactsStore() {
    }
  }

  protected static abstract interface CloudMsgTimeLineColumns
  {
    /**
     * SQLite treats column names without regard to case, but this literal is lowercase while the
     * conversation table uses conversationId.
     */
    public static final String CONVERSATION_ID = "conversationid";
    public static final String MESSAGE_NEXT_KEY = "nextKey";
    public static final String MESSAGE_TIME_LINE = "messageTimeLine";
  }

  public static abstract interface PhoneContactsColumns
  {
    public static final String CONTACTS_ID = "contactId";
    public static final String PHONE_CONTACTS_SHORTNAME = "phoneContactsShortName";
    public static final String PHONE_CONTACTS_FULLNAME = "phoneContactsFullName";
    public static final String PHONE_CONTACTS_NAME = "phoneContactsName";
    public static final String PHONE_CONTACTS_NUMBER = "phoneContactsNumber";
    public static final String PHONE_CONTACTS_AVATAR = "phoneContactsAvatar";
    public static final String PHONE_CONTACTS_MD5 = "phoneContactsMd5";
    public static final String PHONE_CONTACTS_TYPE = "phoneContactsType";
  }

  protected static abstract interface GroupColumns
  {
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_PARENT_Id = "parentId";
  }

  protected static abstract interface YWContactColumns
  {
    public static final String CONTACTS_APPKEY = "appkey";
  }

  protected static abstract interface ContactSellerColumns
  {
    public static final String CONTACTS_SHOP_NAME = "shopName";
    public static final String CONTACTS_STORE_NAME = "storeName";
    public static final String CONTACTS_STORE_URL = "storeUrl";
  }

  protected static abstract interface ContactDetailColumns
  {
    public static final String CONTACTS_CONTACT_NAME = "contactName";
    public static final String CONTACTS_FULLNAME = "fullName";
    public static final String CONTACTS_SHORTNAME = "shortName";
    public static final String CONTACTS_SEX = "sex";
    public static final String CONTACTS_REGION = "region";
    public static final String CONTACTS_HADHEAD = "hadHead";
    public static final String CONTACTS_EXT = "ext";
    public static final String CONTACTS_LAST_UPDATE_PROFILE = "lastUpdateProfile";
    public static final String CONTACTS_PCWW_PROFILENAME = "pcwwProfileName";
    public static final String CONTACTS_EXTRA_USER_INFO = "extraUserInfo";
    public static final String CONTACTS_PROFILE_CARD_BG = "profileCardBg";
    public static final String CONTACTS_RECEIVE_FLAG = "receiveFlag";
    public static final String CONTACTS_SPECIAL_IDNENTITY = "specialIdentity";
  }

  /**
   * TYPE and CONTACTS_TYPE in ContactColumns are the same string "type", but they name columns in
   * different tables (contactStore and user).
   */
  protected static abstract interface ContactStoreColumns
  {
    public static final String NUM_ID = "numId";
    public static final String IMG = "img";
    public static final String NEW_GOODS_COUNT = "newGoodsCount";
    public static final String OWNER_ID = "ownerId";
    public static final String COLLECT_TIME = "collecttime";
    public static final String OWNER_NICK = "ownernick";
    public static final String TITLE = "title";
    public static final String NEW_GOODS = "newGoods";
    public static final String SHORTNAME = "shortname";
    public static final String FULLNAME = "fullname";
    public static final String PHONE = "phone";
    public static final String DESC = "desc";
    public static final String CITY = "city";
    public static final String NEW_Product_URL = "newProductURL";
    public static final String Seller_Good_Percent = "sellerGoodPercent";
    public static final String RELATION = "relation";
    public static final String RELATION_WEIGHT = "relation_weight";
    public static final String TYPE = "type";
  }

  /**
   * Unlike most of the column interfaces here, this one is public, so code outside the package can
   * use these names directly.
   */
  public static abstract interface ContactColumns
  {
    public static final String CONTACTS_USERID = "userId";
    public static final String CONTACTS_NICKNAME = "nickName";
    public static final String CONTACTS_HEADPATH = "headPath";
    public static final String CONTACTS_SELFDESC = "selfDesc";
    public static final String CONTACTS_MD5PHONE = "md5Phone";
    public static final String CONTACTS_TYPE = "type";
    public static final String CONTACTS_USER_IDENTITY = "userIdentity";
    public static final String CONTACTS_GROUP_ID = "groupId";
    public static final String CONTACTS_WX_FLAG = "wxflag";
    public static final String CONTACTS_IS_ALI_EMPLOYEE = "isAliEmployee";
    public static final String CONTACTS_TB_VIP_LEVEL = "tbVipLevel";
  }
}

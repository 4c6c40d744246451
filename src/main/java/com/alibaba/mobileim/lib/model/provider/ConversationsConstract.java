/*
 * Declares the conversation table's schema and how the content provider reaches it.
 * ConversationsDao supplies the create statement, table name, content URI and directory MIME type.
 * ConversationsIdDao reuses these for single-row access, with an item MIME type, true from isIDDao
 * and a createTable that does nothing. Conversations holds the URI under WXProvider.AUTHORITY_URI
 * and inherits the column constants, which repeat the names written into the DDL.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

public class ConversationsConstract
  implements ProviderConstract
{

  public static class ConversationsDao
    implements ProviderConstract.ConstractDao
  {
    /**
     * conversationId is not null and unique, so there is one row per conversation id. unReadCount
     * is not null and has no default, so an insert that leaves it out fails. top becomes 0 when
     * omitted. messageTime, readTimestamp and draft_time are declared long, so they get NUMERIC
     * affinity under SQLite's rules.
     */
    private static final String DATABASE_CONVERSATION = new StringBuilder(256).append("create table if not exists ").append("conversation").append(" (").append("_id").append(" integer primary key autoincrement,").append("conversationId").append(" text not null unique,").append("convName").append(" text,").append("content").append(" text,").append("latestAuthorId").append(" text,").append("userIds").append(" text,").append("messageTime").append(" long,").append("extendData").append(" text,").append("readTimestamp").append(" long,").append("unReadCount").append(" integer not null,").append("extendInt1").append(" integer,").append("type").append(" integer,").append("top").append(" long default 0,").append("draft").append(" text,").append("draft_time").append(" long,").append("subType").append(" integer,").append("extraData1").append(" text,").append("extraData2").append(" text,").append("msgReceiveFlag").append(" integer").append(");").toString();

    public String getDBSQL()
    {
      return DATABASE_CONVERSATION;
    }

    public Uri getContentUri()
    {
      return ConversationsConstract.Conversations.CONTENT_URI;
    }

    /**
     * If the table already exists, "if not exists" makes this a no-op, and any columns missing
     * from an older copy are not added.
     */
    public void createTable(IYWSQLiteDatabase db)
    {
      db.execSQL(DATABASE_CONVERSATION);
    }

    public String getTableName() {
      return "conversation";
    }
    public boolean isIDDao() {
      return false;
    }
    public String getType() {
      return "vnd.android.cursor.dir/conversation";
    }
  }

  public static class ConversationsIdDao extends ConversationsConstract.ConversationsDao {
    public boolean isIDDao() {
      return true;
    }

    /**
     * Left empty because ConversationsDao owns creating the conversation table.
     */
    public void createTable(IYWSQLiteDatabase db) {
    }
    public String getType() {
      return "vnd.android.cursor.item/conversation";
    }
  }

  public static final class Conversations
    implements ConversationsConstract.ConversationColumns, ProviderConstract.WXBaseColumns
  {
    /**
     * The path segment is the same string as TABLE_NAME and getTableName, and
     * ConversationsDao.getContentUri returns this URI.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, "conversation");
    public static final String TABLE_NAME = "conversation";

    private Conversations() {
    }
  }

  protected static abstract interface ConversationColumns
  {
    public static final String CONVERSATION_ID = "conversationId";
    public static final String CONVERSATION_NAME = "convName";
    public static final String CONVERSATION_CONTENT = "content";
    public static final String CONVERSATION_LATEST_AUTHOR_ID = "latestAuthorId";
    public static final String CONVERSATION_USERIDS = "userIds";
    public static final String CONVERSATION_MESSAGETIME = "messageTime";
    public static final String CONVERSATION_EXTEND_DATA = "extendData";
    public static final String CONVERSATION_READ_TIMESTAMP = "readTimestamp";
    public static final String CONVERSATION_UNREAD = "unReadCount";
    public static final String CONVERSATION_EXTEND_INTDATA1 = "extendInt1";
    public static final String CONVERSATION_TYPE = "type";
    public static final String CONVERSATION_TOP = "top";
    public static final String CONVERSATION_DRAFT = "draft";
    /**
     * The constant is named OP_TIME, but it resolves to the draft_time column.
     */
    public static final String CONVERSATION_OP_TIME = "draft_time";
    public static final String CONVERSATION_SUB_TYPE = "subType";
    public static final String CONVERSATION_EXTRA1 = "extraData1";
    public static final String CONVERSATION_EXTRA2 = "extraData2";
    public static final String CONVERSATION_MSG_RECEIVE_FLAG = "msgReceiveFlag";
  }
}

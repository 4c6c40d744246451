/*
 * Holds the column-name constants, table names and content Uris for the message, @-mention user
 * list, @-related message and structured message log tables, plus one DAO pair per table. Column
 * interfaces are combined through interface inheritance into holder classes with private
 * constructors, and the DAOs build their SQL from those constants. Each base DAO's createTable
 * runs its create-table statement first and then its index statements, because the indexes name
 * the table. Each IdDao subclass inherits all of that and changes only isIDDao to true and the
 * MIME type from "vnd.android.cursor.dir/..." to "vnd.android.cursor.item/...".
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

/**
 * 这个类用来定义放在sqlite中的元数据
 *
 */
public class Constract implements ProviderConstract {

    /**
     * 数据Table描述，提供表名及表中字段
     *
     */
    protected interface MessageColumns {

        /* 基本信息字段 */
        /** 消息id，long */
        static final String MESSAGE_ID = "messageId";
        /** 消息的真实id，long */
        static final String REAL_MESSAGE_ID = "messageRealId";
        /**会话id，对于个人聊天，值为用户的userid，对于群聊，值为群的id，text */
        static final String MESSAGE_CONVERSATIONID = "conversationId";
        /**发送消息的用户id，text*/
        static final String MESSAGE_SENDID = "sendId";
        /** 消息内容， text */
        static final String MESSAGE_CONTENT = "content";
        /** 消息的类型，integer */
        static final String MESSAGE_TYPE = "mimeType";
        /** 消息的显示类型，integer */
        static final String MESSAGE_SHOWTYPE = "messageShowType";
        /** 消息文件的内容类型，text */
        static final String MESSAGE_MIMETYPE = "mediamimetype";
        /** 是否已经读取，integer */
        static final String MESSAGE_HASREAD = "hasRead";
        /** 是否已发送，integer */
        static final String MESSAGE_HASSEND = "hasSend";
        /** 是否已下载多媒体文件,integer */
        static final String MESSAGE_HASDOWNLOAD = "hasDownLoad";

        /** 消息产生的时间,long */
        static final String MESSAGE_TIME = "time";
        /** 消息的显示的精确时间，long */
        static final String MESSAGE_MILLISECOND_TIME="millisecondTime";

        /**文字类型扩展字段，按实际情况自行灵活处理*/
        static final String EXTRA_STRING_DATA1="stringData1";
        /**
         * The three text extension columns are all created as text in the message table.
         */
        static final String EXTRA_STRING_DATA2="stringData2";
        static final String EXTRA_STRING_DATA3="stringData3";
        
        /**整型扩展字段，按实际情况自行灵活处理*/
        static final String EXTRA_INT_DATA1="intData1";

        /**扩展信息字段 类型：text*/
        static final String MSG_EXTRA_INFO = "msgExtraInfo";

        /**群扩展信息字段 类型：text*/
        static final String TRIBE_EXTRA_INFO = "tribeExtraInfo";

        /**扩展信息字段*/
        static final String EXT_INFO = "extinfo";
        
        /** 消息中用户变更动作操作者id */
        static final String MESSAGE_CHANGER_ID = "changerId";

        
        /** 消息块，序列化后的消息，blob */
        static final String MESSAGE_BLOCK= "block";

        
        /**
         * 消息来源
         */
        static final String MESSAGE_FROM= "msgFrom";
        
        static final String MESSAGE_DEGRADE_TEXT = "degradeText";
        
        /**
         * 群系统消息类型，text
         */
        static final String MESSAGE_TRIBE_SYS_MSG_TYPE = "tribeSysMsgType";
        
        /**该提示消息是不是已被真正的看过，(比如聊天窗口打开并且该消息已经展示)*/
        static final String MESSAGE_REALLY_READED = "msgreallyreaded";
        
         /**是否为云旺端的消息*/
        static final String MESSAGE_IS_CLOUD_MSG= "isCloudMsg";

        /**是否为自助菜单H5卡片，默认0*/
        static final String MESSAGE_IS_SELFHELP_MENU_CARD = "isSelfHelpMenuH5Card";
        
        /**删除标记，默认0*/
        static final String MESSAGE_DELETED= "deleted";
        
        /**
         * 消息中是否含有@标记的人
         */
        static final String MESSAGE_ATFLAG = "atFlag";

        /**自定义消息子类型，integer*/
        static final String MESSAGE_CUSTOM_MSG_SUB_TYPE = "customMsgSubType";

        static final String MESSAGE_CUSTOM_MSG_SUB_TYPE_1 = "customMsgSubType1";
    }
    
    /**
     * 地理位置消息字段
     *
     */
    protected interface GeoMessageColumns{
        /**位置信息-纬度*/
        static final String MESSAGE_LATITUDE = "latitude";
        /**位置信息-经度*/
        static final String MESSAGE_LONGITUDE = "longitude";
    }
    
    /**
     * Extends FileMessageColums, so image, audio and video column sets all reach
     * MESSAGE_MEDIASIZE. Messages sees it once, since it is one constant inherited by several
     * paths.
     */
    protected interface ImageMessageColumns extends FileMessageColums{
        /** 多媒体表情的预览图url, text */
        static final String MESSAGE_IMAGEPREURL = "imagePreUrl";
        /** 图片的宽, integer */
        static final String MESSAGE_IMAGEWIDTH = "imageWidth";
        /** 图片的高, intege */
        static final String MESSAGE_IMAGEHEIGHT = "imageHeight";
    }
    
    /**
     * Only duration is added here. The shared mediaSize comes from FileMessageColums.
     */
    protected interface AudioMessageColumns extends FileMessageColums {
        /** 语音时音频的时长，integer */
        static final String MESSAGE_DURATION = "duration";
    }
    
    /**
     * The media service name is stored as a text column in the message table.
     */
    protected interface VideoMessageColumns extends FileMessageColums{
        /** 视频消息的业务服务 */
        static final String MESSAGE_SERVICE = "mediaService";
    }
    
    /**
     * Shared parent of the image, audio and video column interfaces. It holds the one media-size
     * column, which is created as integer.
     */
    protected interface FileMessageColums{
        /** 多媒体文件大小*/
        static final String MESSAGE_MEDIASIZE = "mediaSize";
    }
    
    /**
     * atUserList table
     * 
     *
     */
    protected interface AtUserListColumns{
        
        /**@消息的消息id，long*/
        static final String AT_MSG_ID = "atMsgId";
        
        /**会话id*/
        static final String AT_MSG_CVS_ID = "atMsgCvsId";
        
        /**@的人的id*/
        static final String USER_ID = "uid";
        
        /**@的人的display name*/
        static final String USER_SHOW_NAME = "showName";

        /**读未读状态*/
        static final String READ_STATE = "readState";

       /**
        * Values written to the READ_STATE column: 1 means read, 0 means unread.
        */
       static final int READ=1;
        static final int UNREAD=0;
    }
    
    /**
     * Brings together the @ user-list columns and WXBaseColumns under one table name and a Uri
     * built from WXProvider.AUTHORITY_URI.
     */
    public static final class AtUserList implements 
    AtUserListColumns, WXBaseColumns{
        
        /**@消息对应的用户列表表名*/
        public static final String TABLE_NAME = "atUserListTable";
        
        /**@消息对应的用户列表表的提供uri*/
        public static final Uri CONTENT_URI = 
            Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
        
        /**
         * A private constructor so this class is used only for its constants.
         */
        private AtUserList(){
        }
    }
    
    /**
     * @相关的messageId表
     *
     */
    protected interface AtMsgRelatedColumns {
        /**消息id*/
        static final String AT_MSG_RELATED_MSGID = "msgId";
        /**会话id*/
        static final String AT_MSG_RELATED_CONVERSATIONID = "conversationId";
        /**已读状态成员数*/
        static final String AT_MSG_RELATED_READ_COUNT = "readCount";
        /**未读状态成员数*/
        static final String AT_MSG_RELATED_UNREAD_COUNT = "unReadCount";
        /**读未读状态*/
        static final String AT_MSG_RELATED_READ_STATE = "readState";
        /**发@ 或者接收到 @，取值SEND_AT/REC_AT*/
        static final String AT_MSG_RELATED_DIRECTION = "direction";
        /**
         * UNREAD/READ are the values for AT_MSG_RELATED_READ_STATE. SEND_AT/REC_AT are the values
         * for AT_MSG_RELATED_DIRECTION: 0 for an @ this side sent, 1 for one it received.
         */
        static final int UNREAD=0;
        static final int READ=1;
        static final int SEND_AT=0;
        static final int REC_AT=1;
        
        /**
         * Created as an integer column in the atMessages table.
         */
        static final String AT_MSG_RELATED_SEND_TIME="sendTime";
        
        /**
         * Part of the atMessages unique key together with msgId and conversationId.
         */
        static final String AT_MSG_RELATED_SENDER_ID="senderId";
    }
    
    /**
     * @相关的消息表
     *
     */
    public static final class AtMessageRelated implements
    AtMsgRelatedColumns, WXBaseColumns {
        
        /**@相关的消息id维护表名*/
        public static final String TABLE_NAME = "atMessages";
        
        /**@相关的消息id维护表uri*/
        public static final Uri CONTENT_URI = 
            Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
        
        /**
         * A private constructor so this class is used only for its constants.
         */
        private AtMessageRelated(){
        }
    }

    /**
     * 消息表
     * 
     * 
     */
    public static final class Messages implements 
    AudioMessageColumns, GeoMessageColumns, ImageMessageColumns, 
    MessageColumns, VideoMessageColumns, WXBaseColumns {

        /** 消息表名 */
        public static final String TABLE_NAME = "message";

        /** 消息content的uri */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProvider.AUTHORITY_URI, TABLE_NAME);

        /**
         * A private constructor. Messages takes every message column plus the geo, image, audio
         * and video columns through its interfaces, so callers name any message-table column
         * through it.
         */
        private Messages() {
        }
    }

    /**
     * 消息表的Dao
     */
    public static class MessagesDao implements
            ConstractDao {

        /**
         * Describes the whole message collection. MessagesIdDao reuses everything and returns true
         * here instead.
         */
        @Override
        public boolean isIDDao() {
            return false;
        }

        @Override
        @SuppressWarnings("deprecation")
        public String getDBSQL() {
            return DATABASE_MESSAGE;
        }

        @Override
        public Uri getContentUri() {
            return Messages.CONTENT_URI;
        }

        /**
         * The create statement must run before createIndex, since both index statements name the
         * message table. With "if not exists" on each, repeat calls on an existing database do not
         * fail.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_MESSAGE);
            createIndex(db);
        }
        
        /**
         * An instance field, so each DAO instance builds its own copy when constructed. The first
         * index covers lookups by conversation. The second covers (messageId, sendId,
         * conversationId) in the same order as the table's unique constraint.
         */
        private final String[] INDEX_MESSAGE = new String[]{
                new StringBuilder("create index if not exists index_cvsId on")
                .append(" ")
                .append(Messages.TABLE_NAME)
                .append("(")
                .append(Messages.MESSAGE_CONVERSATIONID)
                .append(")")
                .toString(),
                new StringBuilder("create index if not exists index_cloud_single on")
                .append(" ")
                .append(Messages.TABLE_NAME)
                .append("(")
                .append(Messages.MESSAGE_ID)
                .append(",")
                .append(Messages.MESSAGE_SENDID)
                .append(",")
                .append(Messages.MESSAGE_CONVERSATIONID)
                .append(")")
                .toString()
        
        };
        
        /**
         * Skips null or zero-length entries (TextUtils.isEmpty) and runs the rest in array order.
         */
        private void createIndex(IYWSQLiteDatabase db){
            for(String sql:INDEX_MESSAGE){
                if(!TextUtils.isEmpty(sql)){
                    db.execSQL(sql);
                }
            }
        }


        @Override
        public String getTableName() {
            return Messages.TABLE_NAME;
        }

        /**
         * The "dir" type for the collection Uri. MessagesIdDao overrides it with
         * "vnd.android.cursor.item/message".
         */
        @Override
        public String getType() {
            return "vnd.android.cursor.dir/message";
        }

        /**
         * Built once when the class loads. The initial capacity of 256 only sizes the builder,
         * which grows as needed. The unique key is (messageId, sendId, conversationId): messageId
         * 5 from sender "a" in conversation "c1" can appear only once, while the same messageId in
         * "c2" is a separate row. atFlag is declared without a type, so SQLite gives it no
         * affinity. "long" columns get NUMERIC affinity, and the two deleted/self-help flags
         * default to 0.
         */
        private static final String DATABASE_MESSAGE = new StringBuilder(256).append("create table if not exists ").append(Messages.TABLE_NAME).append(" (").append(Messages._ID)
                .append(" integer primary key autoincrement,").append(Messages.MESSAGE_ID).append(" long not null,").append(Messages.REAL_MESSAGE_ID)
                .append(" long,").append(Messages.MESSAGE_CONVERSATIONID).append(" text not null,").append(Messages.MESSAGE_SENDID).append(" text,")
                .append(Messages.MESSAGE_CONTENT).append(" text,").append(Messages.MESSAGE_DURATION).append(" integer,").append(Messages.MESSAGE_TYPE)
                .append(" integer,").append(Messages.MESSAGE_MIMETYPE).append(" text,").append(Messages.MESSAGE_MEDIASIZE).append(" integer,")
                .append(Messages.MESSAGE_IMAGEPREURL).append(" text,").append(Messages.MESSAGE_HASREAD).append(" integer,").append(Messages.MESSAGE_HASSEND)
                .append(" integer,").append(Messages.MESSAGE_HASDOWNLOAD).append(" integer,").append(Messages.MESSAGE_TIME).append(" long,")
                .append(Messages.MESSAGE_MILLISECOND_TIME).append(" long,").append(Messages.MESSAGE_IMAGEWIDTH).append(" integer,")
                .append(Messages.MESSAGE_IMAGEHEIGHT).append(" integer,").append(Messages.MESSAGE_TRIBE_SYS_MSG_TYPE).append(" text,")
                .append(Messages.MESSAGE_CHANGER_ID).append(" integer,").append(Messages.MESSAGE_SERVICE).append(" text,")
                .append(Messages.MESSAGE_DEGRADE_TEXT).append(" text,").append(Messages.MESSAGE_REALLY_READED).append(" integer,")
                .append(Messages.EXTRA_STRING_DATA1).append(" text,").append(Messages.EXTRA_STRING_DATA2).append(" text,")
                .append(Messages.EXTRA_STRING_DATA3).append(" text,").append(Messages.EXTRA_INT_DATA1).append(" integer,")
                .append(Messages.MSG_EXTRA_INFO).append(" text,").append(Messages.TRIBE_EXTRA_INFO).append(" text,")
                .append(Messages.MESSAGE_IS_CLOUD_MSG).append(" integer,").append(Messages.MESSAGE_LONGITUDE).append(" double,")
                .append(Messages.MESSAGE_LATITUDE).append(" double,").append(Messages.MESSAGE_FROM).append(" text,")
                .append(Messages.MESSAGE_IS_SELFHELP_MENU_CARD).append(" integer default 0,").append(Messages.MESSAGE_DELETED).append(" integer default 0,")
                .append(Messages.MESSAGE_BLOCK).append(" blob,").append(Messages.MESSAGE_ATFLAG).append(",").append(Messages.MESSAGE_CUSTOM_MSG_SUB_TYPE).append(" integer ,")
                .append(Messages.MESSAGE_SHOWTYPE).append(" integer ,").append("CONSTRAINT uq UNIQUE (").append(Messages.MESSAGE_ID).append(",")
                .append(Messages.MESSAGE_SENDID).append(",").append(Messages.MESSAGE_CONVERSATIONID).append(")").append(");").toString();





    }
    
    /**
     * Uses the same table, SQL and indexes as MessagesDao. Only the single-row flag and the "item"
     * MIME type differ.
     */
    public static class MessagesIdDao extends
    MessagesDao {

        @Override
        public boolean isIDDao() {
            return true;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.item/message";
        }
    }
    
    /**
     * @相关消息表的Dao
     */
    public static class AtMessageRelatedDao implements
            ConstractDao {

        /**
         * Collection DAO for the atMessages table. AtMessageRelatedIdDao returns true here
         * instead.
         */
        @Override
        public boolean isIDDao() {
            return false;
        }

        @Override
        public String getDBSQL() {
            return DATABASE_AT_MESSAGE_RELATED;
        }

        @Override
        public Uri getContentUri() {
            return AtMessageRelated.CONTENT_URI;
        }

        /**
         * Creates the atMessages table and then its indexes, in that order, because the index
         * statements name the table.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_AT_MESSAGE_RELATED);
            createIndex(db);
        }
        
        /**
         * Indexes atMessages by msgId alone, and by (msgId, conversationId, senderId).
         */
        private final String[] INDEX_ATMESSAGE_RELATED = new String[]{
                new StringBuilder("create index if not exists index_cvsId on")
                .append(" ")
                .append(AtMessageRelated.TABLE_NAME)
                .append("(")
                .append(AtMessageRelated.AT_MSG_RELATED_MSGID)
                .append(")")
                .toString(),
                new StringBuilder("create index if not exists index_single on")
                .append(" ")
                .append(AtMessageRelated.TABLE_NAME)
                .append("(")
                .append(AtMessageRelated.AT_MSG_RELATED_MSGID)
                .append(",")
                .append(AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID)
                .append(",")
                .append(AtMessageRelated.AT_MSG_RELATED_SENDER_ID)
                .append(")")
                .toString()
        };
        
        /**
         * Runs each non-empty index statement in array order; null or empty entries are skipped.
         */
        private void createIndex(IYWSQLiteDatabase db){
            for(String sql:INDEX_ATMESSAGE_RELATED){
                if(!TextUtils.isEmpty(sql)){
                    db.execSQL(sql);
                }
            }
        }

        @Override
        public String getTableName() {
            return AtMessageRelated.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/atMessages";
        }

        /**
         * Unique key is (msgId, senderId, conversationId), so one sender's @ message is stored
         * once per conversation. readCount and unReadCount hold member counts, and sendTime is an
         * integer column.
         */
        private static final String DATABASE_AT_MESSAGE_RELATED = new StringBuilder(256)
        .append("create table if not exists ")
        .append(AtMessageRelated.TABLE_NAME)
        .append(" (")
        .append(AtMessageRelated._ID)
        .append(" integer primary key autoincrement,")
        .append(AtMessageRelated.AT_MSG_RELATED_MSGID)
        .append(" long not null,")
        .append(AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID)
        .append(" text not null,")
        .append(AtMessageRelated.AT_MSG_RELATED_READ_COUNT)
        .append(" integer,")
        .append(AtMessageRelated.AT_MSG_RELATED_UNREAD_COUNT)
        .append(" integer,")
        .append(AtMessageRelated.AT_MSG_RELATED_READ_STATE)
        .append(" integer,")
        .append(AtMessageRelated.AT_MSG_RELATED_DIRECTION)
        .append(" integer,")
        .append(AtMessageRelated.AT_MSG_RELATED_SEND_TIME)
        .append(" integer,")
        .append(AtMessageRelated.AT_MSG_RELATED_SENDER_ID)
        .append(" text ,")
        .append("CONSTRAINT uq UNIQUE (")
        .append(AtMessageRelated.AT_MSG_RELATED_MSGID)
        .append(",")
        .append(AtMessageRelated.AT_MSG_RELATED_SENDER_ID)
        .append(",")
        .append(AtMessageRelated.AT_MSG_RELATED_CONVERSATIONID)
        .append(")")
        .append(");")
        .toString();


    }

    /**
     * Same table and SQL as AtMessageRelatedDao. Only isIDDao and the "item" MIME type change.
     */
    public static class AtMessageRelatedIdDao extends
    AtMessageRelatedDao {

        @Override
        public boolean isIDDao() {
            return true;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.item/atMessages";
        }
    }

    /**
     * @消息对应的用户列表表的Dao
     */
    public static class AtUserListDao implements
            ConstractDao {
      
        /**
         * Collection DAO for the @ user list table. AtUserListIdDao returns true here instead.
         */
        @Override
        public boolean isIDDao() {
            return false;
        }

        @Override
        public String getDBSQL() {
            return DATABASE_AT_USER_LIST;
        }

        @Override
        public Uri getContentUri() {
            return AtUserList.CONTENT_URI;
        }

        /**
         * Creates atUserListTable and then its one index. The order matters because the index
         * names the table.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_AT_USER_LIST);
            createIndex(db);
        }
        
        /**
         * One composite index over (atMsgCvsId, atMsgId, uid), the same three columns as the
         * table's unique constraint but in a different order.
         */
        private final String[] INDEX_AT_USERLIST = new String[]{
                new StringBuilder("create index if not exists index_cvsId on")
                .append(" ")
                .append(AtUserList.TABLE_NAME)
                .append("(")
                .append(AtUserList.AT_MSG_CVS_ID)
                .append(",")
                .append(AtUserList.AT_MSG_ID)
                .append(",")
                .append(AtUserList.USER_ID)
                .append(")")
                .toString()
        };
        
        /**
         * Runs each entry in array order with no empty check. Its one entry is always a built,
         * non-empty statement.
         */
        private void createIndex(IYWSQLiteDatabase db){
            for(String sql:INDEX_AT_USERLIST){
                db.execSQL(sql);
            }
        }

        @Override
        public String getTableName() {
            return AtUserList.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/atUserListTable";
        }
        
      
        
        /**
         * Unique key is (atMsgId, uid, atMsgCvsId), so each mentioned user has at most one row,
         * and so one read state, per @ message in a conversation. atMsgId is required, while the
         * conversation id and uid may be null.
         */
        private static final String DATABASE_AT_USER_LIST = new StringBuilder(256)
        .append("create table if not exists ")
        .append(AtUserList.TABLE_NAME)
        .append(" (")
        .append(AtUserList._ID)
        .append(" integer primary key autoincrement,")
        .append(AtUserList.AT_MSG_CVS_ID)
        .append(" text,")
        .append(AtUserList.AT_MSG_ID)
        .append(" long not null,")
        .append(AtUserList.USER_ID)
        .append(" text,")
        .append(AtUserList.USER_SHOW_NAME)
        .append(" text,")
        .append(AtUserList.READ_STATE)
        .append(" integer")
        .append(",")
        .append("CONSTRAINT uq UNIQUE (")
                .append(AtUserList.AT_MSG_ID)
                .append(",")
                .append(AtUserList.USER_ID)
                .append(",")
                .append(AtUserList.AT_MSG_CVS_ID)
                .append(")")
        .append(");")
        .toString();


    }
    
    /**
     * Same table and SQL as AtUserListDao. Only isIDDao and the "item" MIME type change.
     */
    public static final class AtUserListIdDao extends
    AtUserListDao {

        @Override
        public boolean isIDDao() {
            return true;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.item/atUserListTable";
        }
    }


    /**
     * Takes its column names from MsgStructuredLogColumns, declared later in this class, and sets
     * its table name and a Uri built from WXProvider.AUTHORITY_URI.
     */
    public static final class MsgStructuredLog implements 
    MsgStructuredLogColumns, WXBaseColumns {

        /** 结构化消息日志表名 */
        public static final String TABLE_NAME = "MsgStructuredLog";

        /** 结构化消息日志表的uri */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProvider.AUTHORITY_URI, TABLE_NAME);

        /**
         * A private constructor so this class is used only for its constants.
         */
        private MsgStructuredLog() {
        }
    }
    
    /**
     * Collection DAO for the structured message log table. MsgStructuredLogIdDao reuses it and
     * marks itself as single-row.
     */
    public static class MsgStructuredLogDao implements
    ConstractDao{

        @Override
        public boolean isIDDao() {
            return false;
        }

        @Override
        public String getDBSQL() {
            return TABLE_CREATE_SQL;
        }

        @Override
        public Uri getContentUri() {
            return MsgStructuredLog.CONTENT_URI;
        }

        /**
         * Creates the log table and then its index. INDEX is an instance field, so it is already
         * built when this runs on a constructed DAO.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(TABLE_CREATE_SQL);
            createIndex(db);
        }

        /**
         * Runs each INDEX entry in array order with no empty check. Its one entry is always built
         * non-empty.
         */
        private void createIndex(IYWSQLiteDatabase db){
            for(String sql:INDEX){
                db.execSQL(sql);
            }
        }

        @Override
        public String getTableName() {
            return MsgStructuredLog.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/MsgStructuredLog";
        }
        
        /**
         * Unique key is (cvsId, msgId, senderId). recSendFlag holds MsgStructuredLogColumns.SEND
         * (0) or REC (1). recordTime is declared "long", which SQLite gives NUMERIC affinity.
         */
        private static final String TABLE_CREATE_SQL = new StringBuilder(512).append("create table if not exists ").append(MsgStructuredLog.TABLE_NAME).append(" (").append(MsgStructuredLog._ID)
                .append(" integer primary key autoincrement,").append(MsgStructuredLog.CVS_ID).append(" text,").append(MsgStructuredLog.MSG_ID).append(" long not null,")
                .append(MsgStructuredLog.SENDER_ID).append(" text,").append(MsgStructuredLog.REC_SEND_FLAG).append(" integer,").append(MsgStructuredLog.RECORD).append(" text")
                .append(",").append(MsgStructuredLog.RECORD_TIME).append(" long").append(",").append("CONSTRAINT uq UNIQUE (").append(MsgStructuredLog.CVS_ID).append(",")
                .append(MsgStructuredLog.MSG_ID).append(",").append(MsgStructuredLog.SENDER_ID).append(")").append(");").toString();
        
        /**
         * Indexes the log table on (cvsId, msgId, senderId), in the same order as its unique
         * constraint.
         */
        private final String[] INDEX = new String[]{
                new StringBuilder("create index if not exists ")
                .append("index_cmsId")
                .append(" on ")
                .append(MsgStructuredLog.TABLE_NAME)
                .append("(")
                .append(MsgStructuredLog.CVS_ID)
                .append(",")
                .append(MsgStructuredLog.MSG_ID)
                .append(",")
                .append(MsgStructuredLog.SENDER_ID)
                .append(")")
                .toString()
        };
        

    }
    
    /**
     * Same table and SQL as MsgStructuredLogDao. Only isIDDao and the "item" MIME type change.
     */
    public static final class MsgStructuredLogIdDao extends
    MsgStructuredLogDao{
        @Override
        public boolean isIDDao() {
            return true;
        }

        /**
         * The "item" type for single-row Uris, paired with isIDDao returning true above.
         */
        @Override
        public String getType() {
            return "vnd.android.cursor.item/MsgStructuredLog";
        }
    }
    
    
    /**
     * @see MsgStructuredLog
     *
     */
    public static interface MsgStructuredLogColumns{
        
        /**conversationId*/
        public static final String CVS_ID = "cvsId";
        
        /**messageId*/
        public static final String MSG_ID = "msgId";
        
        /**发送者id*/
        public static final String SENDER_ID = "senderId";
        
        /**收发标志，取值SEND或REC*/
        public static final String REC_SEND_FLAG = "recSendFlag";
        
        /**收发标志0发送,1接收*/
        public static final int SEND = 0;
        
        /**收发标志0发送,1接收*/
        public static final int REC = 1;
        
        /**
         * 记录内容
         */
        public static final String RECORD = "record";
        
        /**
         * 记录时间
         */
        public static final String RECORD_TIME = "recordTime";
    }
}

/*
 * Wraps one top-of-chat notice with a masked display nickname, the original nickname, a rank, a
 * merge flag and a count. setupChatTopMessage turns a type code and a value specific to that type
 * into an instance, or returns null when the nickname masks to empty or the value does not
 * qualify. For three message types the constructor reads an index from the message's JSON data.
 * equals then uses type plus index so that repeats count as one message. The rank constants mark
 * the hidden (-1), normal (0) and high (20) states.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.util.StringUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.model.common.UserAvatar;

public class ChatTopMessage implements PriorityElem {

    /**
     * setHideRank moves the rank to -1 and setShowRank lifts any negative rank to 0; only the
     * factory assigns 20, and only to EXPLAIN messages.
     */
    private static final int HIDE_RANK_LEVEL = -1;
    private static final int SHOW_NORMAL_RANK_LEVEL = 0;
    private static final int HIGH_RANK_LEVEL = 20;

    public int mProvType;
    public String mUserNick; //隐藏处理后的昵称
    private String mOriginUserNickName; //原始名字
    public PowerMessage msg;
    /**
     * Starts at 1; PriorityElem reads and writes it through getMsgCnt and setMsgCnt.
     */
    public int mMsgCnt = 1;
    private int mRank = 0;
    /**
     * True by default; the factory clears it for EXPLAIN, LIKE_OFFER and groupon messages.
     */
    private boolean mIsMerge = true;
    /* 防止信息重复 */
    private String index;

    public String getOriginUserNick() {
        return mOriginUserNickName;
    }

    public void setOriginUserNick(String name) {
        mOriginUserNickName = name;
    }

    public void setHideRank() {
        mRank = HIDE_RANK_LEVEL;
    }

    /**
     * Leaves a non-negative rank alone, so a hidden message (-1) returns to 0 while an EXPLAIN
     * message keeps 20.
     */
    public void setShowRank() {
        if (mRank < 0) {
            mRank = SHOW_NORMAL_RANK_LEVEL;
        }
    }

    /**
     * True exactly when the rank equals the hide level -1.
     */
    public boolean isHighRank() {
        return mRank == HIDE_RANK_LEVEL;
    }

    @Override
    public int getRank() {
        return mRank;
    }

    @Override
    public int getType() {
        return mProvType;
    }

    @Override
    public int getMsgCnt() {
        return mMsgCnt;
    }

    @Override
    public void setMsgCnt(int cnt) {
        mMsgCnt = cnt;
    }

    public void setmIsMerge(boolean mIsMerge) {
        this.mIsMerge = mIsMerge;
    }

    public boolean isMerge() {
        return mIsMerge;
    }

    /**
     * For EXPLAIN, LIKE_OFFER and BIG_B, the message data is parsed as JSON and its "index" string
     * is kept, so msg must carry data for those types; every other type gets an empty index.
     */
    public ChatTopMessage(int prov, String userNickName, PowerMessage msg) {
        this.mProvType = prov;
        this.mUserNick = userNickName;
        this.msg = msg;
        if (this.mProvType == MessageProviderExtend.MSG_TYPE_EXPLAIN
                || this.mProvType == MessageProviderExtend.MSG_TYPE_LIKE_OFFER
                || this.mProvType == MessageProviderExtend.MSG_TYPE_BIG_B) {

            JSONObject data = JSON.parseObject(new String(msg.data));
            index = data.getString("index");
        } else {
            index = "";
        }
    }

    /**
     * Casts value to what the type code expects: a String name for 1011, a UserAvatar for 1003,
     * and a PowerMessage for the others. Each branch masks the nickname with StringUtil.hideNick
     * and returns null when the result is empty, and an unmatched type also yields null.
     */
    public static ChatTopMessage setupChatTopMessage(int type, Object value) {
        ChatTopMessage message = null;
        String hideNickName;
        if (type == 1011) {
            String userName = (String) value;
            hideNickName = StringUtil.hideNick(userName);
            if (!TextUtils.isEmpty(hideNickName)) {
                message = new ChatTopMessage(type, hideNickName, null);
                message.setOriginUserNick(userName);
            }

        } else if (type == MessageProviderExtend.MSG_TYPE_FOLLOW || type == MessageProviderExtend.MSG_TYPE_OPEN_OFFER_LIST) {
            PowerMessage msg = (PowerMessage) value;
            hideNickName = StringUtil.hideNick(msg.from);
            if (!TextUtils.isEmpty(hideNickName)) {
                message = new ChatTopMessage(type, hideNickName, msg);
                message.setOriginUserNick(msg.from);
            }
        } else if (type == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
            PowerMessage msg = (PowerMessage) value;
            hideNickName = StringUtil.hideNick(msg.from);
            if (!TextUtils.isEmpty(hideNickName)) {
                message = new ChatTopMessage(type, hideNickName, msg);
                message.setOriginUserNick(msg.from);
                message.mRank = HIGH_RANK_LEVEL;
                message.setmIsMerge(false);
            }
        } else if (type == MessageProviderExtend.MSG_TYPE_LIKE_OFFER) {
            PowerMessage msg = (PowerMessage) value;
            hideNickName = StringUtil.hideNick(msg.from);
            if (!TextUtils.isEmpty(hideNickName)) {
                message = new ChatTopMessage(type, hideNickName, msg);
                message.setOriginUserNick(msg.from);
                message.setmIsMerge(false);
            }
        } else if (type == MessageProviderExtend.MSG_TYPE_UNIVERSE) {
            /**
             * 这里只处理 团购商品预热  ENTER_GROUPON_OFFER 这个字段
             */
            PowerMessage msg = (PowerMessage) value;
            // Only an ENTER_GROUPON_OFFER action with a visitorName in its content produces a
            // message, and that message takes the type MSG_TYPE_GROUPON_SALE instead of the
            // universe type.
            MessageProviderExtend.UniverseModel univer = JSON.parseObject(msg.data, MessageProviderExtend.UniverseModel.class);
            if (univer != null) {
                if (!TextUtils.isEmpty(univer.actionType)) {
                    if ("ENTER_GROUPON_OFFER".equals(univer.actionType)) {
                        if (univer.content != null) {
                            if (univer.content.containsKey("visitorName")) {
                                String visitorName = univer.content.getString("visitorName");
                                hideNickName = StringUtil.hideNick(visitorName);
                                if (!TextUtils.isEmpty(hideNickName)) {
                                    message = new ChatTopMessage(MessageProviderExtend.MSG_TYPE_GROUPON_SALE, hideNickName, msg);
                                    message.setOriginUserNick(univer.content.getString("visitorName"));
                                    message.setmIsMerge(false);
                                }
                            }
                        }
                    }
                }
            }
        } else if (type == MessageProviderExtend.MSG_TYPE_BIG_B) {
            PowerMessage msg = (PowerMessage) value;
            hideNickName = StringUtil.hideNick(msg.from);
            if (!TextUtils.isEmpty(hideNickName)) {
                message = new ChatTopMessage(type, hideNickName, msg);
                message.setOriginUserNick(msg.from);
            }
        } else if (type == 1003) {
            UserAvatar userAvatar = (UserAvatar) value;
            hideNickName = StringUtil.hideNick(userAvatar.name);
            if (!TextUtils.isEmpty(hideNickName)) {
                // UserAvatar input carries no PowerMessage, so one is created that holds only the
                // name in from.
                PowerMessage msg = new PowerMessage();
                msg.from = userAvatar.name;
                message = new ChatTopMessage(type, hideNickName, msg);
                message.setOriginUserNick(userAvatar.name);
            }
        }
        return message;
    }

    /* 类型相同且index相同时视为同一条消息 */
    @Override
    public boolean equals(Object o) {
        // The same type and an equal non-null index make two messages equal; types whose index is
        // the empty string therefore treat all their messages as equal. Anything else falls back
        // to identity.
        if (o instanceof ChatTopMessage) {
            ChatTopMessage m = (ChatTopMessage) o;
            if (this.getType() == m.getType()) {
                // index is null when the parsed JSON value is missing or null; such a message
                // then equals only itself.
                if (index != null && index.equals(m.index)) {
                    return true;
                }
            }
        }
        return super.equals(o);
    }
}

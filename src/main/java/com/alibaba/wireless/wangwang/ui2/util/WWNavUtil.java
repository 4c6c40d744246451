package com.alibaba.wireless.wangwang.ui2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.qr.QrConstant;
import com.alibaba.wireless.wangwang.ui2.search.ConversationSearchListActivity;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.page.chat.ChatActivity;

/**
 * Ways into the chat page from the legacy IM links: a person's conversation id, or a group's id.
 */
public class WWNavUtil {
    static final String CHAT_URL = "http://tb.cn/n/im/dynamic/chat.html";
    static final int BIZ_TYPE_BC = 11152;
    static final String FORWARD_URL = "http://m.taobao.com/go/forwardingSend.htm";

    /**
     * The chat page with the conversation's other side; null while no member is signed in. The chat
     * runs on the IM that the member's sign-in started, under the member's user id (the legacy
     * account holds the login id), as the app's other ways into the chat open it.
     */
    public static Intent getChattingActivityIntent(WWAccount account, String conversationId) {
        if (account == null) {
            return null;
        }
        Intent intent = new Intent(AppUtil.getApplication(), ChatActivity.class);
        intent.putExtra("targetId", conversationId);
        intent.putExtra("userId", AliMemberHelper.getService().getUserId());
        intent.putExtra("targetType", "cntaobao".equals(WWAliUtil.getPrefix(conversationId)) ? "3" : "8");
        intent.putExtra("bizType", BIZ_TYPE_BC);
        intent.setData(Uri.parse(CHAT_URL));
        return intent;
    }

    /** Opens the group's chat page. */
    public static void goTribeTalkingActivity(Context context, WWAccount account, long tribeId) {
        if (context == null || account == null) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("targetId", String.valueOf(tribeId));
        intent.putExtra("userId", AliMemberHelper.getService().getUserId());
        intent.putExtra("targetType", "-1");
        intent.putExtra("entityType", "G");
        intent.putExtra("bizType", BIZ_TYPE_BC);
        intent.setData(Uri.parse(CHAT_URL));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shares a chat message to another IM contact: the forwarding page the chat's own forward
     * opens, with the sharing account and the message.
     */
    public static void goShareByWW(Context context, String loginId, ExecuteOriginalData data) {
        if (context == null || data == null || data.model == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("loginId", loginId);
        extras.putString("ccode", data.model.getConversationId());
        extras.putLong("msgId", data.model.getMsgId());
        extras.putInt("subType", data.model.getSubType());
        extras.putString("content", data.model.getContent());
        Nav.from(context).withExtras(extras).toUri(FORWARD_URL);
    }

    /** Opens the dialer with the number filled in. */
    public static void goDailActivity(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** From a search hit of one message: that message's conversation. */
    public static void goConversationSearch(Activity activity, SearchResultData result) {
        SearchUtil.MsgData msgData = (SearchUtil.MsgData) result.getExtra();
        goConversationList(activity, null, msgData.getConversationId());
    }

    /** From a conversation with several hits for the keyword: that conversation's chat page. */
    public static void goConversationList(Activity activity, String key, String conversationId) {
        Intent intent = getChattingActivityIntent(MultiAccountServiceManager.getInstance().getMainAccount(), conversationId);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** A contact's profile page, by its long id. */
    public static void goFriendDetail(Context context, String id) {
        IMNavHelp.goFriendDetail(context, id, "");
    }

    /** A group's detail page, at the address its QR code carries. */
    public static void startActivityToTribeDetail(Activity activity, String tribeId) {
        if (activity == null) {
            return;
        }
        Navn.from(activity).to(Uri.parse(QrConstant.QR_TRIBE_PREFIX + tribeId));
    }

    /** All the conversations whose messages hold the keyword. */
    public static void goConversationMoreSearch(Activity activity, String key) {
        Intent intent = new Intent(activity, ConversationSearchListActivity.class);
        intent.putExtra("key_word", key);
        activity.startActivity(intent);
    }
}

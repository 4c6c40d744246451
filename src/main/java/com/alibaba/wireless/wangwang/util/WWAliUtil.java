package com.alibaba.wireless.wangwang.util;

import com.alibaba.wireless.wangwang.service2.WWAccount;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import com.taobao.uikit.utils.DialogUtil;

/**
 * Account-id helpers of the IM bundle. An IM account id is a site prefix (IWW.CN_ALI_CHN and the
 * other eight-letter channel prefixes) followed by the member's login id; a tribe (group)
 * conversation id is "tribe" followed by the tribe's number.
 */
public class WWAliUtil {
    private static final String[] PREFIXES = {IWW.CN_ALI_CHN, IWW.CN_ALI_INT, IWW.CN_TAOBAO, IWW.CN_HHUPAN};
    private static final String TRIBE_PREFIX = "tribe";

    /** The site prefix of the id, or "" when it has none. */
    public static String getPrefix(String id) {
        if (id != null) {
            for (String prefix : PREFIXES) {
                if (id.startsWith(prefix)) {
                    return prefix;
                }
            }
        }
        return "";
    }

    /** The login id without its site prefix. */
    public static String getName(String id) {
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        return id.substring(getPrefix(id).length());
    }

    /** The id with the site's prefix; an id that has a prefix already is kept. */
    public static String getNameWithAliPrefix(String id) {
        if (TextUtils.isEmpty(id) || getPrefix(id).length() > 0) {
            return id;
        }
        return IWW.CN_ALI_CHN + id;
    }

    public static boolean isTribeByConversationId(String conversationId) {
        return conversationId != null && conversationId.startsWith(TRIBE_PREFIX);
    }

    /** The tribe number of a tribe conversation id, or 0 when it is none. */
    public static long getTribeId(String conversationId) {
        if (!isTribeByConversationId(conversationId)) {
            return 0;
        }
        try {
            return Long.parseLong(conversationId.substring(TRIBE_PREFIX.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount in fen as yuan with two decimals ("1234" gives "12.34"); text that is no number is kept. */
    public static String fenToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return fen;
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /** A file of that name in the app's cache folder. */
    public static File getCacheFile(String fileName, Context context) {
        return new File(context.getCacheDir(), fileName);
    }

    public static WXDataPreferences getWXDataPreference() {
        return WXDataPreferences.getInstance(AppUtil.getApplication());
    }

    /** The login id of the member who last used IM on this device. */
    public static String getLastUserId() {
        return WXDataPreferences.getLastUserLoginId();
    }

    /** Whether the account's conversation with this id is a group (tribe) one. */
    public static boolean isTribe(WWAccount account, String conversationId) {
        return isTribeByConversationId(conversationId);
    }

    /** Whether the id is a 1688 member's (the Chinese Alibaba site's prefix). */
    public static boolean isAliMember(String id) {
        return IWW.CN_ALI_CHN.equals(getPrefix(id));
    }

    /** The contact of this id in the store of the account signed in as loginId; null if none. */
    public static IYWContact getContactById(String loginId, String id) {
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(loginId);
        if (account == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return account.getYWIMKit().getContactService().getWXIMContact(getPrefix(id), getName(id));
    }

    /** Whether the main account holds the id as a friend (a contact of type 1). */
    public static boolean isFriend(String id) {
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        IYWContact contact = account == null ? null : getContactById(account.getUserId(), id);
        return contact instanceof Contact && ((Contact) contact).getType() == 1;
    }

    /** The name shown for the conversation's other side: its login id without the site prefix. */
    public static String getShowName(String loginId, YWConversation conversation) {
        return getName(conversation.getConversationId());
    }

    /** The list pop-up of a long press: the shared one in DialogUtil. */
    public static void showPopUpDialog(Activity context, List<String> data, AdapterView.OnItemClickListener onClickListener) {
        DialogUtil.showPopUpDialog(context, data, onClickListener);
    }
}

// Stand-in for the message SDK kit's account-id helper (com.taobao.message.kit.util.AccountUtils):
// a long IM id is a site prefix ("cntaobao" for Taobao accounts) followed by the nick.
package com.taobao.message.kit.util;

public class AccountUtils {
    private static final String CN_TAOBAO = "cntaobao";

    public static boolean isCnTaobaoUserId(String userId) {
        return userId != null && userId.startsWith(CN_TAOBAO);
    }

    /** Whether an id is already a long nick of the group's sites (it carries a site prefix). */
    public static boolean isAliGroupAccount(String id) {
        return !getPrefixFromUserLongNick(id).isEmpty();
    }

    /** The site prefix of a long nick ("cnalichn", "cntaobao"), or "" when it has none. */
    public static String getPrefixFromUserLongNick(String longNick) {
        if (longNick != null) {
            for (String prefix : new String[]{"cnalichn", "cntaobao"}) {
                if (longNick.startsWith(prefix)) {
                    return prefix;
                }
            }
        }
        return "";
    }

    /** The nick without its site prefix. */
    public static String getShortNick(String longNick) {
        if (longNick == null) {
            return null;
        }
        return longNick.substring(getPrefixFromUserLongNick(longNick).length());
    }

    /** A hupan long id as its Taobao id ("cnhhupan..." to "cntaobao..."); others as they are. */
    public static String hupanIdToTbId(String longId) {
        if (longId != null && longId.startsWith("cnhhupan")) {
            return "cntaobao" + longId.substring("cnhhupan".length());
        }
        return longId;
    }

    /** The main account of a sub-account id ("shop:service" gives "shop"); others as they are. */
    public static String getMainAccountId(String id) {
        if (id != null && id.indexOf(':') > 0) {
            return id.substring(0, id.indexOf(':'));
        }
        return id;
    }

    /** A seller's short nick: the nick without its site prefix and without a sub-account part. */
    public static String getShortSnick(String longNick) {
        return getMainAccountId(getShortNick(longNick));
    }
}

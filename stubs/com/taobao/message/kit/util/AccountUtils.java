// Stand-in for the message SDK kit's account-id helper (com.taobao.message.kit.util.AccountUtils):
// a long IM id is a site prefix ("cntaobao" for Taobao accounts) followed by the nick.
package com.taobao.message.kit.util;

public class AccountUtils {
    private static final String CN_TAOBAO = "cntaobao";

    public static boolean isCnTaobaoUserId(String userId) {
        return userId != null && userId.startsWith(CN_TAOBAO);
    }
}

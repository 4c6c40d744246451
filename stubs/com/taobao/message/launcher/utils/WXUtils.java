// Stand-in for the message SDK's launcher helpers (com.taobao.message.launcher.utils.WXUtils):
// the raw author id of a long IM id is the id without its site prefix.
package com.taobao.message.launcher.utils;

import com.taobao.message.kit.util.AccountUtils;

public class WXUtils {

    public static String getRawAuthorId(String longId) {
        return AccountUtils.getShortNick(longId);
    }
}

// Stand-in for the video SDK's AndroidUtils (com.taobao.taobaoavsdk.util): whether a name is one of
// a comma-separated list, as the player's config lists names.
package com.taobao.taobaoavsdk.util;

import android.text.TextUtils;

public class AndroidUtils {

    public static boolean isInList(String item, String list) {
        if (TextUtils.isEmpty(item) || TextUtils.isEmpty(list)) {
            return false;
        }
        for (String name : list.split(",")) {
            if (item.equals(name.trim())) {
                return true;
            }
        }
        return false;
    }
}

package com.alibaba.wireless.im.util;

import android.text.TextUtils;

import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * IM account names: the short name is the login id without its site prefix; a numeric id is a
 * user id rather than a name.
 */
public class IMNameUtil {

    public static String getShortName(String longName) {
        return WWAliUtil.getName(longName);
    }

    public static String getPrefix(String longName) {
        return WWAliUtil.getPrefix(longName);
    }

    public static boolean isInteger(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}

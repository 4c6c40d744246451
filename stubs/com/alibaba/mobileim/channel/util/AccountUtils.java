// Stand-in for the IM SDK's AccountUtils (com.alibaba.mobileim.channel.util): a sub-account is
// written "main:sub", and its main account is the part before the colon; the group's own apps
// among the app ids the kit checks are 2 and 8.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {

    public static boolean isAliGroupAppId(int appId) {
        return appId == 2 || appId == 8;
    }

    public static String getMainAccouintId(String account) {
        if (account == null) {
            return null;
        }
        int colon = account.indexOf(':');
        return colon < 0 ? account : account.substring(0, colon);
    }
}

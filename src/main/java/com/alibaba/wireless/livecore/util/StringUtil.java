/*
 * Masks a nickname: null, empty or one-character input comes back unchanged, two characters become
 * the first plus "*", and longer ones keep the first and last, so "abcd" becomes "a***d".
 */
package com.alibaba.wireless.livecore.util;

import android.text.TextUtils;

public class StringUtil {

    public static String hideNick(String nick) {
        if (!TextUtils.isEmpty(nick) && nick.length() > 1) {
            if (nick.length() == 2) {
                nick = nick.charAt(0) + "*";
            }else{
                nick = nick.charAt(0) + "***" + nick.charAt(nick.length()-1);
            }
        }
        return nick;
    }

}

// Stand-in for WindVane (android.taobao.windvane): the phone's identity, which this host has none of.
package android.taobao.windvane.util;

import android.content.Context;

public class PhoneInfo {
    /** No device id is read: there is none to give. */
    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}

// Stand-in for the login SDK's tracking adapter (com.ali.user.mobile.log.UserTrackAdapter): tracking
// can't be had here, so nothing is sent.
package com.ali.user.mobile.log;

import java.util.Properties;

public class UserTrackAdapter {

    public static void sendUT(String page, String event, String arg, Properties properties) {
    }
}

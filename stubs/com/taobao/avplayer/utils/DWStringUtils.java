// Stand-in for the video SDK's DWStringUtils (com.taobao.avplayer.utils): the play session id a
// player view reports with its play and end events.
package com.taobao.avplayer.utils;

public class DWStringUtils {

    /** One id per play session: the user or device it plays for, the time and a random part. */
    public static String genVideoSessionId(String userId, String utdid) {
        String who = userId != null && userId.length() > 0 ? userId : utdid;
        return (who == null ? "" : who) + "_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 100000);
    }
}

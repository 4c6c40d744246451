/*
 * Sends custom tracking events through the DataTrack singleton, each tagged with the page name
 * held in PAGENAME. The string constants are event ids and parameter keys for callers to pass in.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public final class AliFloatLayerUTLog {
    private AliFloatLayerUTLog(){}

    /**
     * Not final, so assigning a new value changes the page name attached to every later event.
     */
    public static String PAGENAME = "FloatLayer";
    public static final String WEEX_RENDER_SUCCESS  = "weex_render_success";
    public static final String WEEX_RENDER_EXCEPTION  = "weex_render_exception";
    public static final String WEEX_RENDER_TIMEOUT  = "weex_render_timeout";
    public static final String WEEX_URL = "weex_url";
    public static final String AUDIENCE_USER_ID = "audienceUserId";
    public static final String STREAMER_USER_ID = "streamerUserId";
    public static final String LIVE_ID = "liveId";

    /**
     * Wraps the single key/value pair in a new map before sending.
     */
    public static void customEvent(String EVENTID, String PARAMNAME, String PARAM){
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(PARAMNAME, PARAM);
        DataTrack.getInstance().customEvent(PAGENAME, EVENTID, param);
    }

    public static void customEvent(String EVENTID, HashMap<String, String> param){
        DataTrack.getInstance().customEvent(PAGENAME, EVENTID, param);
    }
}

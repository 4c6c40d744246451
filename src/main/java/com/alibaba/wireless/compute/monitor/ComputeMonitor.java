/*
 * Sends custom tracking events through the DataTrack singleton, filing node-run events under
 * NODE_RUN and all other events under PAGENAME. Each pair of overloads either builds a one-entry
 * map itself or forwards a caller-supplied map unchanged, so both variants reach the same
 * customEvent call with the same grouping.
 */
package com.alibaba.wireless.compute.monitor;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class ComputeMonitor {

    public static final String LOAD_EVENTNAME = "Load";
    public static final String ONSHOW_EVENTNAME = "show";
    public static final String ONERROR_EVENTNAME = "error";
    public static final String ONNOSHOW_EVENTNAME = "noshow";
    public static final String ONCHECK_EVENTNAME = "check";
    public static final String ONDISMISSED_EVENTNAME = "dismiss";
    public static final String NODE_JS_START = "node_js_start";
    public static final String NODE_START = "node_start";
    public static final String NODE_FINISH = "node_finish";
    public static final String NODE_RUN = "node_run";
    public static final String PAGENAME = "CHUDA";


    /**
     * @param EventName key
     * @param arg1 first part of the value
     * @param arg2 second part of the value
     */
    public static void customNodeEvent(String EventName, String arg1, String arg2) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The value joins both parts with a caret, so arg1 "a" and arg2 "b" give "a^b". A null
        // part becomes the text "null" through string concatenation.
        params.put(EventName, arg1 + "^" + arg2);
        DataTrack.getInstance().customEvent(NODE_RUN, EventName, params);
    }

    public static void customNodeEvent(String EventName, HashMap<String, String> params) {
        DataTrack.getInstance().customEvent(NODE_RUN, EventName, params);
    }

    /**
     * @param arg1 key
     * @param arg2 value
     */
    public static void customEvent(String arg1, String arg2) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(arg1, arg2);
        // arg1 serves as both the event name and the map key, so customEvent("x", "1") sends event
        // "x" with params {x=1}.
        DataTrack.getInstance().customEvent(PAGENAME, arg1, params);
    }

    public static void customEvent(String EventName, HashMap<String, String> params) {
        DataTrack.getInstance().customEvent(PAGENAME, EventName, params);
    }


}

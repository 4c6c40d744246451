package com.alibaba.wireless.aliprivacyext.track.model;

/**
 * One entry of the privacy track log: the event, its page, two arguments (JSON text) and when it
 * happened.
 */
public class TrackLog {

    public String event;
    public String page;
    public String arg0;
    public String arg1;
    public long time;
    /** How long the logged call took, in milliseconds. */
    public long rt;

    public static TrackLog createLog(String event, String page, String arg0, String arg1) {
        TrackLog log = new TrackLog();
        log.event = event;
        log.page = page;
        log.arg0 = arg0;
        log.arg1 = arg1;
        log.time = System.currentTimeMillis();
        return log;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }
}

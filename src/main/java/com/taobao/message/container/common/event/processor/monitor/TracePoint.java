package com.taobao.message.container.common.event.processor.monitor;

import java.util.Map;

/**
 * One traced container event: its name, data and time, with the trace tag, exception, component
 * snapshots and page parameters the event asked to be kept.
 */
public class TracePoint {
    private String n;
    private Map<String, Object> d;
    private long t;
    private String tag;
    private String e;
    private Map<String, Object> ss;
    private Map<String, Object> env;

    public void setN(String n) {
        this.n = n;
    }

    public void setD(Map<String, Object> d) {
        this.d = d;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setSs(Map<String, Object> ss) {
        this.ss = ss;
    }

    public void setEnv(Map<String, Object> env) {
        this.env = env;
    }

    /** The trace it belongs to, its page view, the point before it and its configured extras. */
    private String id;
    private String pvId;
    private String ln;
    private Map<String, String> ext;

    public String getN() {
        return n;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}

/*
 * Log entry with level, module, trace, tag and message, all set once in the constructor. There are
 * no setters, so the fields cannot be changed after construction.
 */
package com.alibaba.wireless.dlog.model;

public class LogModel {
    private String level;
    private String module;
    private String logTrace;
    private String tag;
    private String msg;

    /**
     * The arguments are stored as given, and null values are allowed.
     */
    public LogModel(String level, String module, String logTrace, String tag, String msg) {
        this.level = level;
        this.module = module;
        this.logTrace = logTrace;
        this.tag = tag;
        this.msg = msg;
    }

    public String getModule() {
        return module;
    }

    public String getLogTrace() {
        return logTrace;
    }

    public String getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }
}

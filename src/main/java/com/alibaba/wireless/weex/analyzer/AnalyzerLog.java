package com.alibaba.wireless.weex.analyzer;

/** One line of the Weex analyzer's log: its text and its level, 0 (verbose) to 3 (error). */
public class AnalyzerLog {

    public static final int VERBOSE = 0;
    public static final int INFO = 1;
    public static final int OK = 2;
    public static final int ERROR = 3;

    public final String log;
    public final int level;

    public AnalyzerLog(String log, int level) {
        this.log = log;
        this.level = level;
    }
}

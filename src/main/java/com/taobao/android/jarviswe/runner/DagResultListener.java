package com.taobao.android.jarviswe.runner;

/**
 * Result of an on-device model run for an intention: its output, or the error type and args.
 */
public interface DagResultListener {
    void notify(String intention, String args);

    void errorReport(String intention, String errorType, String args);
}

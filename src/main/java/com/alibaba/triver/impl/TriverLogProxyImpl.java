/*
 * Sends framework log calls to TLog under the module prefix "Triver." plus the tag, but never on
 * the caller's thread. Each call is queued as a Runnable on a dedicated HandlerThread created in
 * the constructor. Logging is therefore asynchronous and keeps call order within one instance,
 * because a single looper runs the posts in sequence.
 */
package com.alibaba.triver.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Impl of Triver log.
 */
public class TriverLogProxyImpl implements RVLogger.Proxy {

    public static final String TLOG_MODULE = "Triver";
    private HandlerThread mLogHandlerThread;
    private Handler mLogHandler;

    /**
     * Each instance starts its own log thread, named with the process id.
     */
    public TriverLogProxyImpl(){
        if (mLogHandlerThread == null) {
            // create log HandlerThread
            mLogHandlerThread = new HandlerThread("TriverLogHandlerThread-" + android.os.Process.myPid());
            mLogHandlerThread.start();
        }

        if (mLogHandler == null) {
            // create Handler bound to the log thread
            mLogHandler = new Handler(mLogHandlerThread.getLooper());
        }
    }

    /**
     * debug and d produce the same TLog debug output.
     */
    @Override
    public void debug(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    @Override
    public void e(final String tag, final String msg, final Throwable throwable) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.loge(TLOG_MODULE + "." + tag, msg, throwable);
            }
        });
    }

    @Override
    public void w(final String tag, final String msg, final Throwable throwable) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logw(TLOG_MODULE + "." + tag, msg, throwable);
            }
        });
    }

    @Override
    public void d(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    private void runOnLogThread(Runnable runnable) {
        // If the thread or handler is missing, the message is dropped and an error is written
        // directly instead.
        if (mLogHandlerThread != null && mLogHandler != null) {
            mLogHandler.post(runnable);
        } else {
            AdapterForTLog.loge(TLOG_MODULE, "TLog线程未准备好");
        }
    }
}

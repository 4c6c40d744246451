/*
 * Forwards every monitoring call to a wrapped CybertMonitor on one dedicated background thread, so
 * callers never wait on the real reporting. The constructor starts a HandlerThread and binds
 * mWorkHandler to its looper. Each interface method captures its arguments in a Runnable, attaches
 * it to a pooled Message and sends it. The handler runs these Runnables one at a time in the order
 * they were sent, so calls made through this delegate reach the wrapped monitor serially, and any
 * Throwable it raises is swallowed.
 */
package com.alibaba.wireless.cybertron.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.wireless.roc.monitor.CybertMonitor;

public class CybertMonitorDelegate implements CybertMonitor {
    /**
     * Started in the constructor; its looper is the only thread on which the wrapped monitor is
     * called by this delegate.
     */
    private HandlerThread mHandlerThread;
    private Handler mWorkHandler;
    private CybertMonitor cybertMonitor;
    private static final String MODULE = "Cybert";

    public CybertMonitorDelegate(CybertMonitor cybertMonitor) {
        this.cybertMonitor = cybertMonitor;
        this.mHandlerThread = new HandlerThread("CybertMonitorThread");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        this.mHandlerThread.start();
        this.mWorkHandler = new Handler(this.mHandlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                // Catching Throwable keeps one failing report from ending the looper thread, so
                // later messages still run.
                try {
                    if (null != msg.obj && msg.obj instanceof Runnable) {
                        Runnable runnable = ((Runnable) msg.obj);
                        runnable.run();
                    }
                } catch (Throwable e) {
                }

                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void trackFetchProtocol(final String renderUrl, final boolean isSuccess, final double consumedTime) {
        // Message.obtain reuses a pooled Message; only obj is set, and handleMessage ignores
        // messages whose obj is not a Runnable.
        final Message message = Message.obtain();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The arguments are final captures, so the worker sees exactly the values given at
                // call time even though it runs later.
                cybertMonitor.trackFetchProtocol(renderUrl, isSuccess, consumedTime);
            }
        };
        message.obj = runnable;
        mWorkHandler.sendMessage(message);
    }

    @Override
    public void trackParseProtocol(final String renderUrl, final boolean isSuccess, final double consumedTime) {
        final Message message = Message.obtain();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                cybertMonitor.trackParseProtocol(renderUrl, isSuccess, consumedTime);
            }
        };
        message.obj = runnable;
        mWorkHandler.sendMessage(message);
    }

    @Override
    public void trackListComponentData(final String renderUrl, final String componentType, final boolean isSuccess, final String errorMsg, final double consumedTime) {
        final Message message = Message.obtain();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                cybertMonitor.trackListComponentData(renderUrl, componentType, isSuccess, errorMsg, consumedTime);
            }
        };
        message.obj = runnable;
        mWorkHandler.sendMessage(message);
    }

    @Override
    public void onPageRequestSuccess(final long timestamp, final String renderUrl) {
        final Message message = Message.obtain();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                cybertMonitor.onPageRequestSuccess(timestamp, renderUrl);
            }
        };
        message.obj = runnable;
        mWorkHandler.sendMessage(message);
    }

    @Override
    public void onPageStartAsyncRender(final long timestamp, final String renderUrl) {
        final Message message = Message.obtain();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                cybertMonitor.onPageStartAsyncRender(timestamp, renderUrl);
            }
        };
        message.obj = runnable;
        mWorkHandler.sendMessage(message);
    }
}

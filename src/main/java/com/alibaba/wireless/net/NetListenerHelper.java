/*
 * Fans network lifecycle events out to two groups of listeners through one process-wide instance
 * that newInstance replaces and getInstance returns. Each beforeConnect or afterConnect first
 * calls the sync listeners on the caller's thread, then wraps the event in an Action and queues it
 * on a single-thread executor, which replays it to the async listeners in the order queued.
 * Exceptions from listeners are swallowed so they never reach the network request.
 */
package com.alibaba.wireless.net;

import androidx.annotation.NonNull;

import com.alibaba.wireless.core.util.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NetListenerHelper implements INetListener {

    private List<INetListener> mListeners;

    private List<INetListener> mSyncListeners;

    /**
     * Null until newInstance succeeds, so getInstance callers must expect null.
     */
    private static NetListenerHelper mHelper;

    private static final Object LOCK = new Object();

    ExecutorService mExecutor;

    private NetListenerHelper(List<INetListener> asynListeners, List<INetListener> syncListeners) {
        mListeners = asynListeners;
        mSyncListeners = syncListeners;
        setup();
    }

    /**
     * Creates the list on first use when the instance was built without sync listeners.
     */
    public void addSyncListener(INetListener listener) {
        if (null == mSyncListeners) {
            mSyncListeners = new ArrayList<>();
        }
        mSyncListeners.add(listener);
    }

    public void addListener(INetListener listener) {
        if (null == mListeners) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    public static NetListenerHelper getInstance() {
        return mHelper;
    }

    /**
     * Ignored for a null or empty list; the new instance has no sync listeners.
     */
    public static void newInstance(List<INetListener> listeners) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        synchronized (LOCK) {
            mHelper = new NetListenerHelper(listeners, null);
        }
    }

    /**
     * Either list may be null, but not both; each call replaces the previous instance and its
     * executor.
     */
    public static void newInstance(List<INetListener> listeners, List<INetListener> syncListeners) {
        if (listeners == null && syncListeners == null) {
            return;
        }
        synchronized (LOCK) {
            mHelper = new NetListenerHelper(listeners, syncListeners);
        }
    }

    private void setup() {
        // One worker thread runs queued events one after another, so async listeners see them in
        // the order they were queued; threads are numbered from 1.
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "NetListenerThread #" + mCount.getAndIncrement());
            }
        });
    }

    @Override
    public void beforeConnect(NetRequest request) {
        // A throwing sync listener does not stop the others or the async delivery below.
        if (null != mSyncListeners) {
            for (INetListener listener : mSyncListeners) {
                try {
                    listener.beforeConnect(request);
                } catch (Throwable e) {
                }
            }
        }
        Action action = new Action();
        action.flag = 0;
        action.request = request;
        try {
            // execute can throw, for example when the executor rejects the task; the error is
            // swallowed so the request goes on.
            mExecutor.execute(new NetListenerRunnable(action));
        } catch (Throwable e) {
        }
    }

    @Override
    public void afterConnect(NetRequest request, NetResult result) {
        if (null != mSyncListeners) {
            for (INetListener listener : mSyncListeners) {
                try {
                    listener.afterConnect(request, result);
                } catch (Throwable e) {
                }
            }
        }
        Action action = new Action();
        action.flag = 1;
        action.request = request;
        action.result = result;
        try {
            mExecutor.execute(new NetListenerRunnable(action));
        } catch (Throwable e) {
        }
    }

    /**
     * flag 0 marks a beforeConnect event and flag 1 an afterConnect event; result is only set for
     * the latter.
     */
    private class Action {
        int flag;
        NetRequest request;
        NetResult result;
    }

    private void handleAction(NetListenerHelper.Action action) {
        // Read on the worker thread when the event runs, so listeners added after an event was
        // queued still receive it.
        if (mListeners == null) {
            return;
        }
        NetRequest request = action.request;
        NetResult result = action.result;
        if (action.flag == 0) {
            for (INetListener listener : mListeners) {
                if (request != null) {
                    listener.beforeConnect(request);
                }
            }
        } else if (action.flag == 1) {
            for (INetListener listener : mListeners) {
                // afterConnect events with a null request or result reach no async listener.
                if (request != null && result != null) {
                    listener.afterConnect(request, result);
                }
            }
        }
    }

    class NetListenerRunnable implements Runnable {

        Action action;

        NetListenerRunnable(Action action) {
            this.action = action;
        }


        @Override
        public void run() {
            try {
                handleAction(action);
            } catch (Throwable e) {
                e.printStackTrace();
                // The error is rethrown only in debug builds, so a listener fault surfaces there
                // and is just logged otherwise.
                if (Global.isDebug()) {
                    throw e;
                }
            }
        }
    }
}

/*
 * Inflates layouts off the main thread. inflate fills a pooled request, puts it in this instance's
 * priority queue and submits one task to a static pool of worker threads. Each task takes the most
 * urgent queued request, which need not be the one its own call added. It inflates that request
 * with a prefix-aware inflater, calls the listener on the worker thread and returns the request to
 * the pool. With the config switch at its default, calls on API 24 and 25 are dropped and their
 * listener is never called.
 */
package com.taobao.message.uikit.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.Pools;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在后台线程池中按优先级异步加载布局
 */

public final class MsgAsyncLayoutInflater {
    private static final String TAG = "AsyncLayoutInflater";

    /**
     * Shared by every instance, so requests from all inflaters compete for the same worker
     * threads.
     */
    private static SaturativeExecutor sExecutor = new SaturativeExecutor(3, 3);

    private LayoutInflater mInflater;
    /**
     * Recycles up to 16 request objects. The queue starts at capacity 16 but grows as needed.
     */
    private Pools.SynchronizedPool<InflateRequest> mRequestPool = new Pools.SynchronizedPool<>(16);
    private PriorityBlockingQueue<InflateRequest> mQueue = new PriorityBlockingQueue<>(16);

    public MsgAsyncLayoutInflater(@NonNull Context context) {
        mInflater = new BasicInflater(context);
    }

    @UiThread
    public void inflate(@LayoutRes int resid, @Nullable ViewGroup parent, @NonNull OnInflateFinishedListener callback) {
        // Default priority is 5; lower numbers are taken first.
        inflate(resid, parent, 5, callback);
    }

    @UiThread
    public void inflate(@LayoutRes int resid, @Nullable ViewGroup parent, int priority, @NonNull OnInflateFinishedListener callback) {
        if (callback == null) {
            throw new NullPointerException("callback argument may not be null!");
        }
        // The switch defaults to "1" when unset, so on API 24 and 25 requests are skipped with
        // only a log line.
        if ("1".equals(ConfigCenterManager.getBusinessConfig("AsyncLayoutInflaterClose7x", "1"))
            && (Build.VERSION_CODES.N == Build.VERSION.SDK_INT
                || Build.VERSION_CODES.N_MR1 == Build.VERSION.SDK_INT)) {
            MessageLog.e(TAG, "ignore|inflate|" + resid);
            return;
        }
        InflateRequest request = obtainRequest();
        request.inflater = this;
        request.resid = resid;
        request.priority = priority;
        request.parent = parent;
        request.callback = callback;
        // One task is submitted per queued request, so each task's take has a request to match.
        mQueue.offer(request);

        sExecutor.execute(new InflateRunnable());
    }

    private InflateRequest obtainRequest() {
        InflateRequest obj = mRequestPool.acquire();
        if (obj == null) {
            obj = new InflateRequest();
        }
        return obj;
    }

    /**
     * Clears the references so a pooled request holds no parent, listener or view. If the pool is
     * full, the object is simply dropped.
     */
    private void releaseRequest(InflateRequest obj) {
        obj.callback = null;
        obj.inflater = null;
        obj.parent = null;
        obj.resid = 0;
        obj.priority = 5;
        obj.view = null;
        mRequestPool.release(obj);
    }

    private class InflateRunnable implements Runnable {
        @Override
        public void run() {
            InflateRequest request;
            try {
                // Blocks until a request is queued, then takes the one with the smallest priority
                // value, whichever call queued this task.
                request = mQueue.take();
            } catch (InterruptedException ex) {
                MessageLog.w(TAG, ex);
                return;
            }

            try {
                // attachToRoot is false, so parent only supplies layout params and the returned
                // view is not attached.
                request.view = request.inflater.mInflater.inflate(
                        request.resid, request.parent, false);
            } catch (RuntimeException ex) {
                MessageLog.e(TAG, "Failed to inflate resource in the background! Retrying on the UI"
                        + " thread", ex);
                // In debug builds the failure propagates out of the worker. Otherwise view stays
                // null and the listener receives null.
                if(Env.isDebug()){
                    throw  ex;
                }
            }

            // Runs on the worker thread, so the listener has to post any UI work to the main
            // thread itself.
            request.callback.onInflateFinished(request.view, request.resid, request.parent);

            releaseRequest(request);
        }

    }

    static {
        // Idle threads, core ones included, end after 60 seconds.
        sExecutor.setKeepAliveTime(60, TimeUnit.SECONDS);
        sExecutor.setThreadFactory(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                // Each thread gets a numbered name, counting from 1, plus one shared group name.
                String threadName = "Message-Async-Inflater" + mCount.getAndIncrement();
                return new CMThread(r, threadName, "Message-Async-Inflater");
            }
        });
        sExecutor.allowCoreThreadTimeOut(true);
    }

    private static class InflateRequest implements Comparable<InflateRequest> {
        MsgAsyncLayoutInflater inflater;
        int resid;
        int priority;
        ViewGroup parent;
        OnInflateFinishedListener callback;
        View view;

        InflateRequest() {
        }

        @Override
        public int compareTo(@NonNull InflateRequest another) {
            // Orders by ascending priority value, so the queue head has the smallest number. Equal
            // priorities have no defined order among themselves.
            if (priority == another.priority) {
                return 0;
            }
            return priority < another.priority ? -1 : 1;
        }
    }

    private static class BasicInflater extends LayoutInflater {
        private static final String[] sClassPrefixList = {
                "android.widget.",
                "android.webkit.",
                "android.app."
        };

        BasicInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new BasicInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Tries each framework package prefix in turn, moving on when a class is not found. If
            // none match, the base class resolves the name with the android.view. prefix.
            for (String prefix : sClassPrefixList) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // In this case we want to let the base class take a crack
                    // at it.
                }
            }

            return super.onCreateView(name, attrs);
        }
    }

    /**
     * Listener for inflate requests.
     *
     * @see MsgAsyncLayoutInflater#inflate(int, ViewGroup, OnInflateFinishedListener)
     */
    public interface OnInflateFinishedListener {
        /**
         * Called on the worker thread when the inflate request has completed.
         *
         * @param view     The newly inflated view, or null if inflation failed.
         * @param resid    The resource id of the inflated view.
         * @param parent   The parent the view will be attached to.
         */
        void onInflateFinished(@Nullable View view, @LayoutRes int resid,
                               @Nullable ViewGroup parent);
    }
}

/*
 * Singleton log adapter that records calls into the in-memory LogCache as LogEntity objects and
 * then forwards them to an optional delegate set by setILogAdapter. The letters I, D, W and V are
 * recorded as given, while both a variants are recorded as E and also post a
 * SplitManager.updateRecord call to AliThreadPool. e forwards before caching and caches only for
 * some tags; flush does nothing.
 */
package com.alibaba.wireless.divine.support.log;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.ILogAdapter;
import com.alibaba.wireless.divine.support.split.SplitManager;

public class HygeaLog implements ILogAdapter {

    private ILogAdapter mILogAdapter;
    private static HygeaLog instance = new HygeaLog();

    private HygeaLog() {

    }

    public static HygeaLog getInstance() {

        return instance;
    }

    public void setILogAdapter(ILogAdapter adapter) {
        mILogAdapter = adapter;
    }

    @Override
    public void i(String tag, String msg) {
        formatLog("I", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.i(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        formatLog("D", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (mILogAdapter != null) {
            mILogAdapter.e(tag, msg);
        }

        // Error lines with a null or empty tag, or a tag containing "spacex", reach only the
        // delegate, not the cache.
        if (!TextUtils.isEmpty(tag) && !tag.contains("spacex")) {
            formatLog("E", tag, msg);
        }

    }

    @Override
    public void w(String tag, String msg) {
        formatLog("W", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.w(tag, msg);
        }
    }

    @Override
    public void v(String tag, String msg) {
        formatLog("V", tag, msg);
        if (mILogAdapter != null) {
            mILogAdapter.v(tag, msg);
        }
    }

    @Override
    public void a(final String tag, final String msg) {
        formatLog("E", tag, msg);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The two-argument form passes an empty first argument and the tag second, unlike
                // the three-argument form, which passes tag and message; extra goes only to the
                // delegate.
                SplitManager.getInstance().updateRecord("", tag);
            }
        });
        if (mILogAdapter != null) {
            mILogAdapter.a(tag, msg);
        }

    }

    @Override
    public void a(final String tag, final String msg, final String extra) {
        formatLog("E", tag, msg);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                SplitManager.getInstance().updateRecord(tag, msg);
            }
        });
        if (mILogAdapter != null) {
            mILogAdapter.a(tag, msg, extra);
        }
    }

    public void flush() {

    }

    /**
     * setContent caps the message at 3000 characters; recordLog only queues the entity to
     * LogCache's handler thread, so it is stored after this returns.
     */
    private void formatLog(String logLevel, String tag, String msg) {
        LogEntity entity = new LogEntity();
        entity.logLevel = logLevel;
        entity.timestamp = System.currentTimeMillis();
        entity.tag = tag;
        entity.setContent(msg);
        LogCache.getInstance().recordLog(entity);
    }

}

/*
 * Tracks snack bars by uuid and runs their auto-dismiss timers on a main-looper Handler, with
 * every map access under mLock. A new uuid in show creates a record and calls its callback's show;
 * the bar then reports onShown, which schedules a timeout message carrying the record. When that
 * message fires, or dismiss is called, the callback's dismiss runs, and the record leaves the map
 * when the bar calls onDismissed. isCurrent answers whether a uuid still has a record.
 */
package com.alibaba.wireless.cybertron.snack;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CTSnackbarManager {

    static final int MSG_TIMEOUT = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2500;

    private static final String TAG = "CTSnackbarManager";

    private static CTSnackbarManager sCtSnackbarManager;

    /**
     * Keyed by uuid; an entry stays from show until onDismissed, or until cancelling finds its
     * callback collected.
     */
    private Map<String, SnackbarRecord> mSnackbarRecords = new HashMap<>();

    private final Object mLock = new Object();
    private final Handler mHandler;

    private CTSnackbarManager() {
        // Timeouts are handled on the main looper, so handleTimeout and the dismiss it triggers
        // run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_TIMEOUT:
                        handleTimeout((SnackbarRecord) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    public static CTSnackbarManager getInstance() {
        if (sCtSnackbarManager == null) {
            sCtSnackbarManager = new CTSnackbarManager();
        }
        return sCtSnackbarManager;
    }

    public void show(String uuid, String url, int duration, Callback callback) {
        synchronized (mLock) {
            if (mSnackbarRecords.containsKey(uuid)) {
                // A record with this uuid already exists: dismiss the new callback and update the duration
                callback.dismiss(CTBaseSnackBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE);
                // The existing record keeps its original callback; only its duration changes, and
                // its timeout restarts from now.
                SnackbarRecord record = mSnackbarRecords.get(uuid);
                record.duration = duration;

                // If we currently have pending timeouts, remove them and re-schedule
                mHandler.removeCallbacksAndMessages(record);
                scheduleTimeoutLocked(record);
                return;
            } else {
                SnackbarRecord record = new SnackbarRecord(uuid, url, duration, callback);
                mSnackbarRecords.put(uuid, record);
                showSnackbarLocked(record);
            }
        }
    }

    public void dismiss(String uuid, String url, Callback callback, int event) {
        synchronized (mLock) {
            SnackbarRecord record = mSnackbarRecords.get(uuid);
            // Only the uuid selects the record, and the record stays in the map until the bar
            // reports onDismissed.
            if (record != null) {
                cancelSnackbarLocked(record, event);
            }
        }
    }

    public void onDismissed(String uuid, String url, Callback callback) {
        synchronized (mLock) {
            // The record is dropped here, or when its bar has been collected, so a uuid counts as
            // current until the bar reports that it was dismissed.
            mSnackbarRecords.remove(uuid);
        }
    }

    public void onShown(String uuid, String url, Callback callback) {
        synchronized (mLock) {
            SnackbarRecord record = mSnackbarRecords.get(uuid);
            if (record != null) {
                // The timeout starts when the bar reports it is shown, not when show is called.
                scheduleTimeoutLocked(record);
            }
        }
    }

    public void pauseTimeout(Callback callback) {
    }

    public void restoreTimeoutIfPaused(Callback callback) {
    }

    public boolean isCurrent(String uuid, String url, Callback callback) {
        synchronized (mLock) {
            return mSnackbarRecords.containsKey(uuid);
        }
    }

    private void showSnackbarLocked(SnackbarRecord record) {
        if (record != null) {
            Callback callback = record.callback.get();
            if (callback != null) {
                callback.show();
            }
        }
    }

    private boolean cancelSnackbarLocked(SnackbarRecord record, int event) {
        // The callback is held weakly; once it has been collected, nothing is dismissed and the
        // record is dropped from the map.
        Callback callback = record.callback.get();
        // removeCallbacksAndMessages(record) drops any pending timeout whose message obj is this
        // record.
        mHandler.removeCallbacksAndMessages(record);
        if (callback != null) {
            callback.dismiss(event);
            return true;
        }
        // The entry is removed only if the map still holds this same record for the uuid.
        if (mSnackbarRecords.get(record.uuid) == record) {
            mSnackbarRecords.remove(record.uuid);
        }
        return false;
    }

    private void scheduleTimeoutLocked(SnackbarRecord r) {
        if (r.duration == CTBaseSnackBar.LENGTH_INDEFINITE) {
            // If we're set to indefinite, we don't want to set a timeout
            return;
        }

        // A positive duration is read as seconds, so 3 gives 3000 ms; otherwise LENGTH_SHORT gives
        // 1500 ms and any other value 2500 ms.
        int durationMs = LONG_DURATION_MS;
        if (r.duration > 0) {
            durationMs = r.duration * 1000;
        } else if (r.duration == CTBaseSnackBar.LENGTH_SHORT) {
            durationMs = SHORT_DURATION_MS;
        }
        mHandler.removeCallbacksAndMessages(r);
        // The record is the message obj, which lets removeCallbacksAndMessages(record) find and
        // cancel this timeout later.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIMEOUT, r), durationMs);
    }

    private static class SnackbarRecord {
        String uuid;
        String url;
        int duration;

        /**
         * Held weakly so a record does not keep its bar reachable.
         */
        final WeakReference<Callback> callback;
        boolean paused;

        SnackbarRecord(String uuid, String url, int duration, Callback callback) {
            this.uuid = uuid;
            this.url = url;
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean isSnackbar(Callback callback) {
            return callback != null && this.callback.get() == callback;
        }
    }

    /**
     * With a live callback the record stays until the bar calls onDismissed; with a collected one,
     * cancelSnackbarLocked removes it here.
     */
    void handleTimeout(SnackbarRecord record) {
        synchronized (mLock) {
            if (record != null) {
                // dismissed by timeout
                cancelSnackbarLocked(record, CTBaseSnackBar.BaseCallback.DISMISS_EVENT_TIMEOUT);
            }
        }
    }

    /**
     * show is called for a new uuid; dismiss receives the event code for a duplicate show, an
     * explicit dismiss or a timeout.
     */
    interface Callback {
        void show();

        void dismiss(int event);
    }
}

/*
 * Runs on TrackManager's single worker thread. It appends one log to the pending list, makes sure
 * a timed flush message is posted, and flushes at once when the list reaches the strategy's cache
 * size.
 */
package com.alibaba.wireless.aliprivacyext.track.batch;

import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

class AddLogTask implements Runnable {

    final TrackManager manager;
    final TrackLog log;

    AddLogTask(TrackManager manager,
               TrackLog log) {
        this.manager = manager;
        this.log = log;
    }

    @Override
    public void run() {
        manager.pendingLogs.add(log);
        if (!manager.handler.hasMessages(TrackManager.MSG_FLUSH)) {
            manager.handler
                    .sendEmptyMessageDelayed(TrackManager.MSG_FLUSH, TrackManager.FLUSH_DELAY_MS);
        }

        // With the default cache size of 10, the tenth pending log triggers an upload at once
        // instead of waiting for the timer.
        if (manager.pendingLogs.size() >= manager.strategy.getTrackCacheSize()) {
            manager.flush();
        }

    }
}

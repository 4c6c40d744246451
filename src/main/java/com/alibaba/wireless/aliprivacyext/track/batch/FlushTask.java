/*
 * Runs on the TrackManager worker thread: uploads the pending logs, then either drops the timed
 * flush message (reschedule true) or posts a fresh one five seconds out (false).
 */
package com.alibaba.wireless.aliprivacyext.track.batch;

class FlushTask implements Runnable {
    final TrackManager manager;
    final boolean reschedule;

    FlushTask(TrackManager manager,
              boolean reschedule) {
        this.manager = manager;
        this.reschedule = reschedule;
    }

    @Override
    public void run() {
        manager.flush();
        manager.rescheduleFlush(reschedule);
    }
}

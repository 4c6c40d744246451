/*
 * Carries one batch to TrackUploaderImpl's worker thread and calls sendLogs there, so the request
 * is not started from the main thread.
 */
package com.alibaba.wireless.aliprivacyext.track.batch;

import java.util.List;

class UploadTask implements Runnable {
    final TrackUploaderImpl uploader;
    final List logs;

    UploadTask(TrackUploaderImpl uploader,
               List logs) {
        this.uploader = uploader;
        this.logs = logs;
    }

    @Override
    public void run() {
        uploader.sendLogs(logs);
    }
}

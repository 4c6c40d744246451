/*
 * Sends each batch of tracking logs as one request through MTopHelper.callMTopAsync, together with
 * a ClientInfo built once from the Context at construction. upload never starts the request on the
 * main thread: there it queues an UploadTask on this class's own single worker thread, and on any
 * other thread it calls sendLogs directly. Results go to UploadCallback.
 */
package com.alibaba.wireless.aliprivacyext.track.batch;

import android.content.Context;
import android.os.Looper;

import com.alibaba.wireless.aliprivacyext.http.MTopHelper;
import com.alibaba.wireless.aliprivacyext.track.model.ClientInfo;
import com.alibaba.wireless.aliprivacyext.track.model.TrackHttpModel;
import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackUploaderImpl implements TrackUploader {
    private final Context context;
    private final ClientInfo clientInfo;
    private final ThreadPoolExecutor executor;
    private final static String TAG = "TrackUploadImpl";
    private final static boolean DEBUG = false;


    public TrackUploaderImpl(Context context) {
        this.context = context;
        clientInfo = createClientInfo(context);
        executor = new ThreadPoolExecutor(1, 1, 10,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Each call builds a new TrackHttpModel that shares the one ClientInfo and holds the given
     * list as passed.
     */
    final void sendLogs(List<TrackLog> logs) {
        TrackHttpModel model = new TrackHttpModel();
        model.clientInfo = clientInfo;
        model.wirelessLogs = logs;
        MTopHelper.callMTopAsync(context, model, new UploadCallback(this));
    }

    private ClientInfo createClientInfo(Context context) {
        return new ClientInfo(context);
    }

    @Override
    public void upload(final List<TrackLog> logs) {
        // When called from TrackManager.flush, which runs on that manager's worker thread, the
        // direct branch is taken.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            executor.execute(new UploadTask(this, logs));
        } else {
            sendLogs(logs);
        }

    }
}

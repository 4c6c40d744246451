package com.alibaba.wireless.aliprivacyext.track;

import android.content.Context;

import com.alibaba.wireless.aliprivacyext.track.batch.TrackManager;
import com.alibaba.wireless.aliprivacyext.track.batch.TrackUploaderImpl;
import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

/**
 * The privacy track log: logs are kept in a batch that is sent when it is full or on a timer.
 */
public class EasyTrack {

    public static void init(Context context) {
        TrackManager.getInstance().setUploader(new TrackUploaderImpl(context));
        TrackManager.getInstance().init(context, null);
    }

    public static void addLog(TrackLog log) {
        TrackManager.getInstance().addLog(log);
    }

    public static void commit(TrackLog log) {
        TrackManager.getInstance().addLog(log);
    }

    /** How the batch is kept: how many logs it holds before it is sent. */
    public static class TrackStrategy {

        private final int trackCacheSize;

        TrackStrategy(int trackCacheSize) {
            this.trackCacheSize = trackCacheSize;
        }

        public int getTrackCacheSize() {
            return trackCacheSize;
        }

        public static class Builder {
            private int trackCacheSize;

            public Builder setTrackCacheSize(int size) {
                this.trackCacheSize = size;
                return this;
            }

            public TrackStrategy build() {
                return new TrackStrategy(trackCacheSize);
            }
        }
    }
}

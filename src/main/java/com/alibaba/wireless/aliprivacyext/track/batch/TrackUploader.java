package com.alibaba.wireless.aliprivacyext.track.batch;

import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

import java.util.List;

/**
 * Sends a batch of track logs.
 */
public interface TrackUploader {

    void upload(List<TrackLog> logs);
}

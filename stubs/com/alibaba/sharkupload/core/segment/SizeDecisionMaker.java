// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// cuts a file into parts: each part starts where the last uploaded one ended, sized by the strategy.
package com.alibaba.sharkupload.core.segment;

import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;

public class SizeDecisionMaker implements NetworkStatusProvider.NetworkStatusChangedListener {
    private final ISizeDecisionStrategy strategy;
    private final SegmentWatcher segmentWatcher;
    private boolean lastSucceeded = true;

    public SizeDecisionMaker(ISizeDecisionStrategy strategy, SegmentWatcher segmentWatcher) {
        this.strategy = strategy;
        this.segmentWatcher = segmentWatcher;
    }

    public FileSegment decide(FileKey key) {
        FileHistory history = segmentWatcher.provide(key);
        FileSegment segment = new FileSegment();
        segment.index = history.history.size();
        segment.startPosition = history.uploadedSize;
        segment.size = Math.min(strategy.nextSize(lastSucceeded), history.fileSize - history.uploadedSize);
        return segment;
    }

    public void uploadSuccess() {
        lastSucceeded = true;
    }

    public void uploadFail() {
        lastSucceeded = false;
    }

    @Override
    public void onNetworkStatusChanged(NetworkStatusProvider.NetworkStatus status) {
    }
}

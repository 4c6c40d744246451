// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// times each part's upload.
package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.history.bean.FileSegment;

public class TrafficWatcher {
    private static final TrafficWatcher INSTANCE = new TrafficWatcher();

    public static TrafficWatcher getInstance() {
        return INSTANCE;
    }

    public void startRecord(FileSegment segment) {
    }

    public void endRecord(FileSegment segment) {
    }
}

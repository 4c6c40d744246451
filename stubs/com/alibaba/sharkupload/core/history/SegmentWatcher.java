// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// keeps each file's upload history in memory.
package com.alibaba.sharkupload.core.history;

import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;

import java.util.concurrent.ConcurrentHashMap;

public class SegmentWatcher {
    public final ConcurrentHashMap<FileKey, FileHistory> historyHashMap = new ConcurrentHashMap<>();
    private final FileHistoryDaoProxy fileHistoryDaoProxy;

    public SegmentWatcher(FileHistoryDaoProxy fileHistoryDaoProxy) {
        this.fileHistoryDaoProxy = fileHistoryDaoProxy;
    }

    public FileHistory provide(FileKey key) {
        FileHistory history = historyHashMap.get(key);
        if (history == null) {
            history = new FileHistory();
            history.fileMD5 = key.fileMD5;
            historyHashMap.put(key, history);
        }
        return history;
    }

    public boolean isUploadEnd(FileKey key) {
        FileHistory history = historyHashMap.get(key);
        return history != null && history.fileSize > 0 && history.uploadedSize >= history.fileSize;
    }

    public void startRecord(FileSegment segment) {
        segment.costTime = System.currentTimeMillis();
    }

    public void cleanRecord(FileSegment segment) {
        segment.costTime = 0;
    }

    public void endRecord(FileSegment segment) {
        segment.costTime = System.currentTimeMillis() - segment.costTime;
    }

    public void deleteFileHistory(FileKey key) {
        historyHashMap.remove(key);
    }
}

// Stand-in for a batch of log service records (com.taobao.taobao.message.monitor.upload.sls.model.LogGroup).
package com.taobao.taobao.message.monitor.upload.sls.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private final List<Log> mLogs = new ArrayList<>();

    public void PutLog(Log log) {
        mLogs.add(log);
    }

    public List<Log> getLogs() {
        return mLogs;
    }
}

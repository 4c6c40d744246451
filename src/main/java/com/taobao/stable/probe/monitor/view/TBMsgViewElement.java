package com.taobao.stable.probe.monitor.view;

import android.view.View;

import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A checked view: how many of its views showed, the errors found, and whether it was demoted. */
public class TBMsgViewElement {

    public View view;

    private final List<TBMsgMonitorErrorInfo> errorInfos = new CopyOnWriteArrayList<>();
    private volatile int viewCount;
    private volatile boolean demote;

    public TBMsgViewElement(View view) {
        this.view = view;
    }

    public void addErrorInfo(TBMsgMonitorErrorInfo errorInfo) {
        errorInfos.add(errorInfo);
    }

    public List<TBMsgMonitorErrorInfo> getErrorInfos() {
        return errorInfos;
    }

    public synchronized void addViewCount() {
        viewCount++;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setDemote(boolean demote) {
        this.demote = demote;
    }

    public boolean getDemote() {
        return demote;
    }
}

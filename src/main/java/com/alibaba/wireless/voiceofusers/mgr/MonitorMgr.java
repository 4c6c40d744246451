package com.alibaba.wireless.voiceofusers.mgr;

import android.app.Activity;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers a feedback report from the monitors: the global ones always, a page's own ones only while
 * that page is on top.
 */
public class MonitorMgr {

    private final ActivityMgr mActivityMgr;
    private final List<IMonitor> globalMonitors = new ArrayList<IMonitor>();
    private final List<IPageMonitor> pageMonitors = new ArrayList<IPageMonitor>();
    private final List<IPageDiagnoseMonitor> pageDiagnoseMonitors = new ArrayList<IPageDiagnoseMonitor>();

    public MonitorMgr(ActivityMgr activityMgr) {
        mActivityMgr = activityMgr;
    }

    public synchronized void addGlobalMonitor(IMonitor monitor) {
        globalMonitors.add(monitor);
    }

    public synchronized void addPageMonitor(IPageMonitor monitor) {
        pageMonitors.add(monitor);
    }

    public synchronized void addPageMonitor(IPageDiagnoseMonitor monitor) {
        pageDiagnoseMonitors.add(monitor);
    }

    /**
     * The global monitor of the given class; null when none was added.
     */
    public synchronized <T extends IMonitor> T getMonitor(Class<T> clazz) {
        for (IMonitor monitor : globalMonitors) {
            if (clazz.isInstance(monitor)) {
                return clazz.cast(monitor);
            }
        }
        return null;
    }

    /**
     * The diagnose modules the top page asked for.
     */
    public synchronized String[] getPageDiagnoseModule() {
        Activity top = mActivityMgr.getTopActivity();
        List<String> modules = new ArrayList<String>();
        for (IPageDiagnoseMonitor monitor : pageDiagnoseMonitors) {
            if (top != null && monitor.currentPage() == top && monitor.diagnoseModule() != null) {
                for (String module : monitor.diagnoseModule()) {
                    modules.add(module);
                }
            }
        }
        return modules.toArray(new String[0]);
    }

    private synchronized List<IMonitor> activeMonitors() {
        Activity top = mActivityMgr.getTopActivity();
        List<IMonitor> monitors = new ArrayList<IMonitor>(globalMonitors);
        for (IPageMonitor monitor : pageMonitors) {
            Activity page = monitor.currentPage();
            if (page == null || page == top) {
                monitors.add(monitor);
            }
        }
        return monitors;
    }

    public void prepare() {
        for (IMonitor monitor : activeMonitors()) {
            monitor.prepare();
        }
    }

    public List<IMonitor.LogElement> outputDesc() {
        List<IMonitor.LogElement> result = new ArrayList<IMonitor.LogElement>();
        for (IMonitor monitor : activeMonitors()) {
            List<IMonitor.LogElement> elements = monitor.outputDesc();
            if (elements != null) {
                result.addAll(elements);
            }
        }
        return result;
    }

    public List<IMonitor.LogElement> outputFile() {
        List<IMonitor.LogElement> result = new ArrayList<IMonitor.LogElement>();
        for (IMonitor monitor : activeMonitors()) {
            List<IMonitor.LogElement> elements = monitor.outputFile();
            if (elements != null) {
                result.addAll(elements);
            }
        }
        return result;
    }
}

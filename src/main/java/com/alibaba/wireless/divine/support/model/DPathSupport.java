/*
 * Records one diagnostic path. From construction it sits in DPathQueue, collecting phase names and
 * key/value diagnose entries. On finish it hands its data to DiagnoseStore and leaves the queue.
 * The finish flag makes the path one-shot: after finish or cancel, every recorder returns at once.
 * Storage runs on a background thread unless finish is called for JVM exit, where it runs on the
 * calling thread.
 */
package com.alibaba.wireless.divine.support.model;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.data.DiagnoseData;
import com.alibaba.wireless.divine.support.store.DPathQueue;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;

import java.util.ArrayList;
import java.util.List;

public class DPathSupport implements DPath {

    private List<String> phaseNames = new ArrayList<String>();

    private boolean finish = false;

    private DPathData dPathData = new DPathData();

    public DPathSupport(String pathName, String moduleName, String pageName) {
        dPathData.setOccurTime(System.currentTimeMillis());
        dPathData.setPathName(pathName);
        dPathData.setModuleName(moduleName);
        dPathData.setPageName(pageName);
        // Registering here means every path, clones included, stays queued until finish removes
        // it; cancel sets the flag, so a later finish returns early and does not remove it.
        DPathQueue.instance().addDPath(this);
    }

    public DPath clonePath() {
        DPathSupport dPath = new DPathSupport(dPathData.getPathName(),dPathData.getModuleName(),dPathData.getPageName());
        // The clone gets a new occur time and empty diagnose info; only the phase names are
        // copied, into a separate list.
        dPath.phaseNames = new ArrayList<String>(phaseNames);
        return dPath;
    }

    public synchronized void cancel() {
        this.finish = true;
    }

    public synchronized void startPhase(String phaseName) {
        if(finish) {
            return;
        }

        // at most 10 phases are recorded
        if(this.phaseNames.size() >= 10) {
            return;
        }

        this.phaseNames.add(phaseName);
        // Each phase is also stored as a PHASE_NAME diagnose entry, which SplitManager checks to
        // tell phase markers from other diagnose keys.
        d("PHASE_NAME",phaseName);
    }

    /**
     * Not synchronized itself, but it delegates to the synchronized finish.
     */
    public void exitJVM() {
        finish(false,true);
    }

    public synchronized void finish(boolean result) {
        finish(result,false);
    }

    public synchronized void finish(boolean result, boolean exit) {
        if(finish) {
            return;
        }
        finish = true;

        dPathData.setSuccess(result);
        //记录链路
        dPathData.setStatKey(getKey());

        // On exit the store calls run synchronously so the data is added before the process ends.
        // Otherwise they run off the calling thread after this method returns.
        if(!exit) {
            AliThreadPool.runInBackground(new Runnable() {
                public void run() {
                    DiagnoseStore.instance().addStatData(dPathData);
                    DiagnoseStore.instance().addDiagnoseData(dPathData);
                }
            });
        }
        else {
            DiagnoseStore.instance().addStatData(dPathData);
            DiagnoseStore.instance().addDiagnoseData(dPathData);
        }

        DPathQueue.instance().remove(this);
    }

    /**
     * Example: phases load, parse and render give "load&parse&render"; no phases give an empty
     * string.
     */
    private String getKey() {
        StringBuilder sb = new StringBuilder();
        int localCount = 0;
        int count = this.phaseNames.size();
        for(String phaseName : this.phaseNames) {
            ++localCount;
            sb.append(phaseName);
            if(localCount != count) {
                sb.append("&");
            }
        }

        return sb.toString();
    }

    /**
     * The unsynchronized finish check is only a fast path; d and finish recheck the flag under the
     * lock.
     */
    public void assertNotNull(String msg,Object o) {
        if(finish) {
            return;
        }

        // The reason is recorded before finish, which stores the path and ignores later calls.
        if(o == null) {
            d(msg,"REQUIRE_DATA_IS_NULL");
            finish(false);
        }
    }

    public synchronized void d(String key, String value) {
        if(finish) {
            return;
        }

        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Log.d(key, value);
        }
        // Entries are stored even when key or value is empty; only logging is skipped.
        dPathData.getDiagnoseInfo().add(new DiagnoseData(key, value));
    }

    public synchronized void d(String key, IDataGetter getter) {
        if(finish) {
            return;
        }
        dPathData.getDiagnoseInfo().add(new DiagnoseData(key, getter));
    }

    public String getModuleName() {
        return dPathData.getModuleName();
    }

    public String getPageName() {
        return dPathData.getPageName();
    }

    public String getName() {
        return dPathData.getPathName();
    }
}

/*
 * Base for a unit of startup work that runs at most once per instance, whatever the action. start
 * checks the state, hands the work to Handler_ when inMainThread is set and the caller is not on
 * the main looper thread, and onStart runs onPreExecute, execute and onPostExecute under the
 * instance lock.
 */
package com.alibaba.wireless.init;

import android.os.Looper;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public abstract class InitJob {
    /**
     * Static final, so read once when the class loads; values stored later by SwitchBootstrap
     * apply only in a later process.
     */
    protected static final boolean useYasuo = SwitchBootstrap.getInstance().useYasuoBootstrap(AppUtil.getApplication());
    protected String name = "Main Flow";

    protected volatile InitStatus status = InitStatus.UNSTART;
    protected boolean inMainThread = false;

    public InitJob() {
    }

    public InitJob(String name) {
        this.name = name;

        InitScheduler.getInstance().registerInitJob(this);
    }

    public InitJob(String name, boolean inMainThread) {
        this(name);
        this.inMainThread = inMainThread;
    }

    public void start(final String action) {
        if(useYasuo) {
            status = InitStatus.INITED;
            return;
        }
        if (status == InitStatus.INITED) {
            return;
        }

        // When posted, start returns before the job has run, so a caller waiting for start to
        // return does not wait for the job.
        if (inMainThread && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onStart(action);
                }
            });
        } else {
            onStart(action);
        }
    }

    private void onStart(String action) {
        synchronized (this) {
            // Second check under the lock stops two threads that both passed the check in start
            // from running the job twice.
            if (status == InitStatus.INITED) {  // has been inited by other thread
                return;
            }

            onPreExecute();

            status = InitStatus.INITING;
            try {
                execute(action);
            } catch (Exception e) {
                Log.e("INIT_SCHEDULR", "initJob:" + name + "fail exception:" + e);
            }
            // Set even when execute threw, so a failed job is not retried.
            status = InitStatus.INITED;

            onPostExecute();
        }
    }

    public InitStatus getInitStatus() {
        if(useYasuo)
            return InitStatus.INITED;
        return status;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute() {
    }

    public abstract void execute(String action);
}

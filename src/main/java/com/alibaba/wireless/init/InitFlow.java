/*
 * Runs groups of InitJob instances for an action, at most once per action, level by level. Jobs
 * are wrapped and filed into one JobList per integer level; execute records the action's progress
 * in statusMap and calls executeFlow, which walks the levels in ascending order and has each
 * JobList start its jobs. A flow is itself an InitJob, so it can be nested in another flow or
 * started through InitScheduler. With timeout at -1 the levels run on the calling thread;
 * otherwise they run on AliThreadPool and the caller waits at most timeout milliseconds.
 */
package com.alibaba.wireless.init;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class InitFlow extends InitJob {

    /**
     * Keyed by action; an action absent here reads as UNSTART.
     */
    protected Map<String, InitStatus> statusMap;
    /**
     * TreeMap keeps levels ordered by key; each level gets one JobList, created on the first add
     * to it.
     */
    protected Map<Integer, JobList> jobListMap;

    /**
     * Milliseconds the caller of executeFlow waits for all levels; -1 removes the limit and runs
     * them on the caller's thread.
     */
    protected int timeout = 5000; // default flow execution timeout is 5s

    public InitFlow() {
        init();
    }

    public InitFlow(String name) {
        // super(name) registers this flow with InitScheduler by name, so a second instance with
        // the same non-empty name throws IllegalStateException; the no-argument constructor skips
        // that registration.
        super(name);

        init();
    }

    protected void init() {
        statusMap = new HashMap<>();
        jobListMap = new TreeMap<>();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public InitStatus getStatus(String action) {
        if (!TextUtils.isEmpty(action)) {
            InitStatus status = statusMap.get(action);
            return status != null ? status : InitStatus.UNSTART;
        }
        return InitStatus.UNSTART;
    }

    public void addInitJob(int level, String jobName, InitJob job, boolean isKeyJob, boolean priority, long delay) {
        // A null job is dropped silently; a blank name falls back to "Job" plus the job's
        // toString.
        if (job == null) {
            return;
        }

        if (TextUtils.isEmpty(jobName)) {
            jobName = "Job" + job.toString();
        }

        // Jobs in one level keep the order they were added in.
        JobList jobList = jobListMap.get(level);
        if (jobList == null) {
            jobList = new JobList(level);
            jobListMap.put(level, jobList);
        }

        WrappedInitJob wrappedInitJob = new WrappedInitJob(jobName, job, isKeyJob, priority, delay);
        jobList.addInitJob(wrappedInitJob);
    }

    public void addInitJob(InitJob job) {
        // Defaults: level 1, key job, priority, no delay.
        addInitJob(1, job.name, job, true, true, 0); // default level is 1
    }

    public void addInitJob(int level, InitJob job) {
        addInitJob(level, job.name, job, true, true, 0);
    }

    public void addInitJob(int level, InitJob job, boolean isKeyJob, boolean priority) {
        addInitJob(level, job.name, job, isKeyJob, priority, 0);
    }

    /***
     * timeout of the job list at the given level
     */
    public void setJobListTimeout(int level, int timeout) {
        // Only a level that already has jobs is changed, so call this after adding to that level.
        JobList jobList = jobListMap.get(level);
        if (jobList != null) {
            jobList.setTimeout(timeout);
        }
    }

    @Override
    public synchronized void execute(final String action) {
        // When useYasuo is set the action is marked INITED and no job runs.
        if(useYasuo) {
            statusMap.put(action, InitStatus.INITED);
            return;
        }
        // INITING, INITED and NONE all stop a repeat, since UNSTART is never stored, so each
        // action runs at most once per flow.
        if (getStatus(action) != InitStatus.UNSTART) { // has been inited
            return;
        }

        if (canHandleAction(action)) {
            statusMap.put(action, InitStatus.INITING);

            // handle initJobset
            executeFlow(action);

            // Reached once executeFlow returns, which after a timeout can be before the jobs
            // finish.
            statusMap.put(action, InitStatus.INITED);
        } else {
            statusMap.put(action, InitStatus.NONE);
        }
    }

    protected void executeFlow(final String action) {
        final List<Map.Entry<Integer, JobList>> jobListEntrys = new ArrayList<>();
        jobListEntrys.addAll(jobListMap.entrySet());
        // Levels run in ascending key order, e.g. levels added as 2, 0, 1 run as 0, 1, 2.
        Collections.sort(jobListEntrys, new Comparator<Map.Entry<Integer, JobList>>() {
            @Override
            public int compare(Map.Entry<Integer, JobList> lhs, Map.Entry<Integer, JobList> rhs) {
                return lhs.getKey() - rhs.getKey();
            }
        });


        // begin to execute all init job list
        long start = System.currentTimeMillis();
        if (timeout == -1) { // no timeout limit
            // Run them synchronously
            for (Map.Entry<Integer, JobList> entry : jobListEntrys) {
                JobList jobList = entry.getValue();
                if (jobList != null) {
                    jobList.startWork(action);
                }
            }
        } else {
            // Run them in thread pool for keeping executing in specific time
            Future<Boolean> future = AliThreadPool.runNow(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Run them synchronously
                    for (Map.Entry<Integer, JobList> entry : jobListEntrys) {
                        JobList jobList = entry.getValue();
                        if (jobList != null) {
                            jobList.startWork(action);
                        }
                    }
                    return true;
                }
            });
            try {
                // Any failure, a timeout included, is only logged; the pool task is not cancelled
                // and goes on running the remaining levels.
                boolean status = future.get(timeout, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.d("INIT_SCHEDULR", "Warning: Timeout when executing flow: " + name + "!!!!!");
            }
        }
    }

    /**
     * Subclass hook; returning false marks the action NONE instead of running the flow.
     */
    protected boolean canHandleAction(String action) {
        return true;
    }
}

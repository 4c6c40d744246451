/*
 * Runs the jobs of one level for an action. Non-key jobs are handed to AliThreadPool and not
 * waited for; key jobs are the ones startWork waits on, run directly on the calling thread when
 * there is one, or run in the pool while the caller waits on a CountDownLatch up to timeout
 * milliseconds. ParallelTask applies each job's delay and counts the latch down after the job
 * returns or throws.
 */
package com.alibaba.wireless.init;

import android.util.Log;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JobList {
    protected static final long DEFAULT_TIMEOUT = 3000; // 3s
    protected long timeout = DEFAULT_TIMEOUT;

    protected int level;
    protected Vector<WrappedInitJob> jobList;

    public JobList(int level) {
        jobList = new Vector<>();
        this.level = level;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addInitJob(WrappedInitJob initJob) {
        jobList.add(initJob);
    }

    public void startWork(final String action) {
        long start = System.currentTimeMillis();

        // Parallel
        final Vector<WrappedInitJob> keyJobs = new Vector<>();

        for (WrappedInitJob initJob : jobList) {
            if (initJob.isKeyJob()) { // is key job
                keyJobs.add(initJob);
            } else {
                // Priority picks runNow, otherwise runInBackground; in both cases startWork does
                // not wait for the job.
                if (initJob.Priority()) {
                    AliThreadPool.runNow(new ParallelTask(initJob, action));
                } else {
                    AliThreadPool.runInBackground(new ParallelTask(initJob, action));
                }
            }
        }

        // key job only has one
        if (keyJobs.size() == 1) {
            // A lone key job runs on the calling thread with no latch, so timeout does not bound
            // it.
            new ParallelTask(keyJobs.firstElement(), null, action).run();
        } else if (keyJobs.size() > 1) { // multi key job
            // One count per key job, e.g. three key jobs need three countDowns before await
            // returns early; otherwise it returns after timeout, 3000 ms by default.
            CountDownLatch countDownLatch = new CountDownLatch(keyJobs.size());
            for (final WrappedInitJob job : keyJobs) {
                AliThreadPool.runNow(new ParallelTask(job, countDownLatch, action));
            }
            try {
                boolean status = countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.d("INIT_SCHEDULR", "Warning: Timeout when executing job list: " + level + "!!!!!");
            }
        }
    }

    private class ParallelTask implements Runnable {
        private WrappedInitJob wrappedInitJob;
        private CountDownLatch countDownLatch;
        private String action;

        public ParallelTask(WrappedInitJob initJob, String action) {
            this.wrappedInitJob = initJob;
            this.action = action;
        }

        public ParallelTask(WrappedInitJob initJob, CountDownLatch countDownLatch, String action) {
            this.wrappedInitJob = initJob;
            this.countDownLatch = countDownLatch;
            this.action = action;
        }

        @Override
        public void run() {
            // optional start delay of the job
            if (wrappedInitJob.getDelay() > 0) {
                try {
                    // An interrupted sleep is ignored and the job still runs.
                    Thread.sleep(wrappedInitJob.getDelay());
                } catch (InterruptedException e) {
                }
            }

            long start = System.currentTimeMillis();
            try {
                wrappedInitJob.execute(action);
            } catch (Exception e) {
                Log.e("INIT_SCHEDULR", "Job list level:" + level + "action:" + action + "fail exception:" + e);
            }

            if (countDownLatch != null) {
                // Reached even when the job threw, since the exception is caught above, so a
                // failing job does not hold the latch until timeout.
                countDownLatch.countDown();
            }
        }
    }
}

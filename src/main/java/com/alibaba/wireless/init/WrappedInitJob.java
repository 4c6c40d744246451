/*
 * Holds one job with the scheduling options JobList reads: whether it is a key job, its priority
 * and a start delay in milliseconds.
 */
package com.alibaba.wireless.init;

public class WrappedInitJob {
    protected String name;
    protected InitJob job;
    protected boolean isKeyJob;
    protected boolean priority;
    protected long delay;

    public String getName() {
        return name;
    }

    public boolean isKeyJob() {
        return isKeyJob;
    }

    public boolean Priority() {
        return priority;
    }

    public long getDelay() {
        return delay;
    }

    public WrappedInitJob(String name, InitJob job, boolean isKeyJob, boolean priority, long delay) {
        this.name = name;
        this.job = job;
        this.isKeyJob = isKeyJob;
        this.priority = priority;
        this.delay = delay;
    }

    public void execute(String action) {
        // Goes through start, so the job's once-only check and main-thread handling still apply
        // when the same job sits in several levels.
        job.start(action);
    }

}

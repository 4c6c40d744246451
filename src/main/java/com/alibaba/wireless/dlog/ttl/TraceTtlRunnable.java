/*
 * Wraps a Runnable so it runs with the TransmittableThreadLocal values of the thread that created
 * the wrapper. The constructor captures those values, and run replays them onto the executing
 * thread, calls DLog.traceThread and then the task, and finally restores the thread's own values.
 * The static get and gets methods build wrappers and unwrap and unwraps strip them. Equality
 * follows the wrapped task.
 */
package com.alibaba.wireless.dlog.ttl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.alibaba.ttl.spi.TtlAttachments;
import com.alibaba.ttl.spi.TtlAttachmentsDelegate;
import com.alibaba.ttl.spi.TtlEnhanced;
import com.alibaba.ttl.spi.TtlWrapper;
import com.alibaba.wireless.dlog.DLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TraceTtlRunnable implements TtlAttachments, TtlEnhanced, TtlWrapper<Runnable>, Runnable {
    /**
     * Holds the snapshot from capture; it is cleared to null after the first run when release is
     * requested.
     */
    private final AtomicReference<Object> capturedRef;
    private final Runnable runnable;
    private final TtlAttachmentsDelegate ttlAttachment;
    /**
     * Set at creation through get; it decides whether run may be called more than once.
     */
    private final boolean releaseTtlValueReferenceAfterRun;

    private TraceTtlRunnable(@NonNull Runnable runnable, boolean releaseTtlValueReferenceAfterRun) {
        this.ttlAttachment = new TtlAttachmentsDelegate();
        // Capture happens here, on the creating thread, so the values replayed are those at wrap
        // time, not at run time.
        this.capturedRef = new AtomicReference(TransmittableThreadLocal.Transmitter.capture());
        this.runnable = runnable;
        this.releaseTtlValueReferenceAfterRun = releaseTtlValueReferenceAfterRun;
    }

    public void run() {
        Object captured = this.capturedRef.get();
        // With release on, compareAndSet lets exactly one run claim the snapshot, and a second run
        // finds null and throws; with release off the snapshot is never cleared and is reused on
        // each run.
        if (captured != null && (!this.releaseTtlValueReferenceAfterRun || this.capturedRef.compareAndSet(captured, null))) {
            Object backup = TransmittableThreadLocal.Transmitter.replay(captured);

            try {
                DLog.traceThread();
                this.runnable.run();
            } finally {
                // Restoring in finally puts back the worker's previous values even when
                // traceThread or the task throws.
                TransmittableThreadLocal.Transmitter.restore(backup);
            }

        } else {
            throw new IllegalStateException("TTL value reference is released after run!");
        }
    }

    @NonNull
    public Runnable getRunnable() {
        return this.unwrap();
    }

    @NonNull
    public Runnable unwrap() {
        return this.runnable;
    }

    /**
     * Two wrappers around equal tasks are equal and hash alike, whatever their snapshots.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            TraceTtlRunnable that = (TraceTtlRunnable) obj;
            return this.runnable.equals(that.runnable);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.runnable.hashCode();
    }

    public String toString() {
        return this.getClass().getName() + " - " + this.runnable.toString();
    }

    @Nullable
    public static TraceTtlRunnable get(@Nullable Runnable runnable) {
        return get(runnable, false, false);
    }

    @Nullable
    public static TraceTtlRunnable get(@Nullable Runnable runnable, boolean releaseTtlValueReferenceAfterRun) {
        return get(runnable, releaseTtlValueReferenceAfterRun, false);
    }

    @Nullable
    public static TraceTtlRunnable get(@Nullable Runnable runnable, boolean releaseTtlValueReferenceAfterRun, boolean idempotent) {
        // A null task gives null. An input already marked TtlEnhanced is returned cast when
        // idempotent is set, and otherwise rejected with IllegalStateException, so a task is not
        // wrapped twice.
        if (null == runnable) {
            return null;
        } else if (runnable instanceof TtlEnhanced) {
            if (idempotent) {
                return (TraceTtlRunnable) runnable;
            } else {
                throw new IllegalStateException("Already TraceTtlRunnable!");
            }
        } else {
            return new TraceTtlRunnable(runnable, releaseTtlValueReferenceAfterRun);
        }
    }

    @NonNull
    public static List<TraceTtlRunnable> gets(@Nullable Collection<? extends Runnable> tasks) {
        return gets(tasks, false, false);
    }

    @NonNull
    public static List<TraceTtlRunnable> gets(@Nullable Collection<? extends Runnable> tasks, boolean releaseTtlValueReferenceAfterRun) {
        return gets(tasks, releaseTtlValueReferenceAfterRun, false);
    }

    @NonNull
    public static List<TraceTtlRunnable> gets(@Nullable Collection<? extends Runnable> tasks, boolean releaseTtlValueReferenceAfterRun, boolean idempotent) {
        // Null input gives an empty list; each element goes through get, so a null element becomes
        // a null entry.
        if (null == tasks) {
            return Collections.emptyList();
        } else {
            List<TraceTtlRunnable> copy = new ArrayList<>();


            for (Runnable task : tasks) {
                copy.add(get(task, releaseTtlValueReferenceAfterRun, idempotent));
            }

            return copy;
        }
    }

    @Nullable
    public static Runnable unwrap(@Nullable Runnable runnable) {
        // Anything that is not a TraceTtlRunnable, null included, comes back unchanged.
        if (!(runnable instanceof TraceTtlRunnable)) {
            return runnable;
        } else {
            return ((TraceTtlRunnable) runnable).getRunnable();
        }
    }

    @NonNull
    public static List<Runnable> unwraps(@Nullable Collection<? extends Runnable> runnables) {
        if (null == runnables) {
            return Collections.emptyList();
        } else {
            List<Runnable> copy = new ArrayList<>();


            for (Runnable runnable : runnables) {
                if (!(runnable instanceof TraceTtlRunnable)) {
                    copy.add(runnable);
                } else {
                    copy.add(((TraceTtlRunnable) runnable).getRunnable());
                }
            }
            return copy;
        }
    }

    /**
     * Attachments live in a per-wrapper delegate and are separate from the captured TTL values.
     */
    public void setTtlAttachment(@NonNull String key, Object value) {
        this.ttlAttachment.setTtlAttachment(key, value);
    }

    public <T> T getTtlAttachment(@NonNull String key) {
        return this.ttlAttachment.getTtlAttachment(key);
    }
}

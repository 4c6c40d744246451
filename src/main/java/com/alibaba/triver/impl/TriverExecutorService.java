/*
 * Maps framework executor types to executors. UI posts to the main looper and SYNC runs on the
 * caller's thread. NORMAL and IDLE share a lazily built slave pool, and every other type shares a
 * lazily built major pool. Pooled tasks are wrapped with their type in a comparable wrapper, so
 * the priority work queues order waiting tasks by type ordinal. A scheduled pool of four threads
 * is also created lazily, and each pool is built under double-checked locking on the instance.
 */
package com.alibaba.triver.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TriverExecutorService implements RVExecutorService {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    //线程保活时间
    private static final int KEEP_ALIVE_SECONDS = 30;
    //主线程池核心线程个数 范围2 - 4
    private static final int MAJOR_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Example: with 8 processors this is 17 threads, and the slave pool uses half of it, 8.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    //副线程池核心线程个数
    private static final int SLAVE_CORE_POOL_SIZE = 2;

    /**
     * Major pool threads are named "Triver #1", "Triver #2" and so on, with the count shared by
     * all instances because the factory is static.
     */
    private static final ThreadFactory sMajorThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "Triver #" + mCount.getAndIncrement());
        }
    };

    private static final ThreadFactory sSlaveThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "Triver ##" + mCount.getAndIncrement());
        }
    };

    /**
     * Unbounded priority queue, where 256 is only the initial capacity. It orders waiting tasks by
     * RunnablePriority.compareTo, so every task queued here must be a RunnablePriority, which the
     * getExecutor wrapper ensures.
     */
    private final BlockingQueue<Runnable> sMajorPoolWorkQueue =
        new PriorityBlockingQueue<Runnable>(256);
    private final BlockingQueue<Runnable> sSlavePoolWorkQueue =
        new PriorityBlockingQueue<Runnable>(128);

    private Executor mMajorExecutor;
    private Executor mSlaveExecutor;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs inline, so SYNC tasks block the caller and any exception propagates to it.
     */
    private Executor mSyncExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            command.run();
        }
    };
    private Executor mUiExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            mHandler.post(command);
        }
    };

    private ScheduledThreadPoolExecutor mScheduledThreadPool;

    @Override
    public java.util.concurrent.Executor getExecutor(final ExecutorType type) {
        if (type == ExecutorType.UI){
            return mUiExecutor;
        }
        if (type == ExecutorType.SYNC) {
            return mSyncExecutor;
        }
        final java.util.concurrent.Executor currentExecutor;
        // IDLE and NORMAL share one pool and one queue, in which waiting tasks are ordered by
        // their enum ordinals.
        if (type == ExecutorType.NORMAL || type == ExecutorType.IDLE){
            if (mSlaveExecutor == null) {
                synchronized (this) {
                    if (mSlaveExecutor == null) {
                        //最大线程个数
                        int maximumPoolSize = MAXIMUM_POOL_SIZE / 2;
                        // Example: 1 processor gives MAXIMUM_POOL_SIZE 3, halved to 1 and raised
                        // to 2, because ThreadPoolExecutor rejects a maximum below the core size
                        // of 2.
                        if (maximumPoolSize < 2) {
                            maximumPoolSize = 2;
                        }
                        mSlaveExecutor = new ThreadPoolExecutor(SLAVE_CORE_POOL_SIZE,
                            maximumPoolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                            sSlavePoolWorkQueue, sSlaveThreadFactory);
                    }
                }
            }
            currentExecutor = mSlaveExecutor;
        } else {
            if (mMajorExecutor == null) {
                synchronized (this) {
                    if (mMajorExecutor == null) {
                        int maxSize = MAXIMUM_POOL_SIZE;
                        int coreSize = MAJOR_CORE_POOL_SIZE;
                        // Keeps the maximum at least the core size, which ThreadPoolExecutor
                        // requires.
                        if (maxSize < coreSize){
                            maxSize = coreSize;
                        }
                        mMajorExecutor = new ThreadPoolExecutor(MAJOR_CORE_POOL_SIZE,
                            maxSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                            sMajorPoolWorkQueue, sMajorThreadFactory);
                    }
                }
            }
            currentExecutor = mMajorExecutor;
        }

        // Each call returns a new wrapper that tags every command with the requested type, so the
        // shared priority queue can order it against other types.
        return new java.util.concurrent.Executor() {

            @Override
            public void execute(@NonNull Runnable command) {
                RunnablePriority comparable = new RunnablePriority(command, type);
                currentExecutor.execute(comparable);
            }
        };
    }

    /**
     * Pairs a task with its executor type. In the priority queue a smaller ordinal is dequeued
     * earlier and a null type sorts first; tasks of equal type have no FIFO guarantee from
     * PriorityBlockingQueue.
     */
    private static class RunnablePriority implements Comparable<RunnablePriority>, Runnable {

        private ExecutorType type;
        private Runnable runnable;

        public ExecutorType getType() {
            return type;
        }

        RunnablePriority(Runnable command, ExecutorType executorType) {
            this.type = executorType;
            this.runnable = command;
        }


        @Override
        public int compareTo(RunnablePriority another) {
            if (type == null) {
                return -1;
            }
            if (another.type == null) {
                return 1;
            }
            if (type.equals(another.type)) {
                return 0;
            } else {
                // Example: ordinals 1 and 3 give -2, so the ordinal-1 task leaves the queue first.
                return type.ordinal() - another.type.ordinal();
            }
        }

        @Override
        public void run() {
            runnable.run();
        }
    }

    @Override
    public ScheduledThreadPoolExecutor getScheduledExecutor() {
        // Four core threads, created on the first call and then reused by every later call on this
        // instance.
        if (mScheduledThreadPool == null) {
            synchronized (this) {
                if (mScheduledThreadPool == null) {
                    mScheduledThreadPool = new ScheduledThreadPoolExecutor(4);
                }
            }
        }
        return mScheduledThreadPool;
    }

    @Override
    public String getCurrentScheduleType() {
        // Only the main thread is detected; any other thread reports "UNKNOW".
        if(ExecutorUtils.isMainThread()){
            return "UI";
        }
        return "UNKNOW";
    }
}

package com.alibaba.wireless.mx.pretasks;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds preloading tasks until start(), then runs them in the background; a task added after
 * start() runs at once.
 */
public class MTaskMgr {

    private static final MTaskMgr INSTANCE = new MTaskMgr();

    private final List<IMTask> mPending = new ArrayList<>();
    private boolean mStarted;

    public static MTaskMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(IMTask task) {
        if (task == null) {
            return;
        }
        synchronized (mPending) {
            if (!mStarted) {
                mPending.add(task);
                return;
            }
        }
        AliThreadPool.runInBackground(new SafeTask(task));
    }

    public void start() {
        List<IMTask> tasks;
        synchronized (mPending) {
            mStarted = true;
            tasks = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (IMTask task : tasks) {
            AliThreadPool.runInBackground(new SafeTask(task));
        }
    }
}

/*
 * Collects runnables and runs them once a looper's message queue goes idle. postIdle appends to a
 * list. When ScheduleManager still holds an idle-type task, startOnce posts through Handler_ a
 * step that registers this handler on that thread's queue. queueIdle then drains the list and
 * returns false, so it must be registered again by the next startOnce.
 */
package com.alibaba.wireless.schedule.executor;

import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.wireless.schedule.ScheduleManager;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdleHandler implements MessageQueue.IdleHandler {

    private static final IdleHandler instance;

    static {
        instance = new IdleHandler();
    }

    private List<Runnable> idleTasks;

    private IdleHandler() {
        this.idleTasks = new ArrayList<Runnable>();
    }

    public static IdleHandler getInstance() {
        return instance;
    }

    public void postIdle(Runnable task) {
        this.idleTasks.add(task);
    }

    @Override
    public boolean queueIdle() {
        Iterator<Runnable> iterator = idleTasks.iterator();
        while (iterator.hasNext()) {
            Runnable task = iterator.next();
            // Each runnable is removed before it runs, so if it throws, it is not retried, and the
            // rest of the list stays for a later drain.
            iterator.remove();
            task.run();
        }
        // Returning false makes the MessageQueue remove this idle handler after one call.
        return false;
    }

    public void startOnce() {
        if (!ScheduleManager.getInstance().hasIdleTask()) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Removing before adding keeps this handler on the queue at most once, even when
                // startOnce runs several times before the queue goes idle.
                Looper.myQueue().removeIdleHandler(IdleHandler.this);
                Looper.myQueue().addIdleHandler(IdleHandler.this);
                Handler_.getInstance().sendEmptyMessageDelayed(0, 10, "container");
            }
        });



    }

}

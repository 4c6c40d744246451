/*
 * Delivers posted actions one after another from a single executor task. enqueue queues a post and
 * starts the task only if executorRunning is false. run drains the queue until it stays empty,
 * then clears the flag.
 */
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;
import com.taobao.message.kit.util.MessageLog;

public class BackgroundPoster implements Poster, Runnable {

    private final ActionManager manager;
    private final PendingPostQueue queue;

    private volatile boolean executorRunning;

    public BackgroundPoster(ActionManager manager) {
        this.manager = manager;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, ActionParam param) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, param);
        synchronized (this) {
            queue.enqueue(pendingPost);
            // While a task is running, new posts are picked up by that task's loop, so deliveries
            // keep their enqueue order.
            if (!executorRunning) {
                executorRunning = true;
                manager.getExecutorService().execute(this);

            }
        }

    }

    @Override
    public void run() {
        try {
            while (true) {
                PendingPost pendingPost = queue.poll(1000);
                if (pendingPost == null) {
                    // Polling again under the lock that enqueue also takes means a post added just
                    // after the timed poll is not left queued with no task to run it.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            executorRunning = false;
                            return;
                        }
                    }
                }
                manager.invokeSubscriber(pendingPost);
            }
        } catch (InterruptedException e) {
            MessageLog.w(Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            executorRunning = false;
        }
    }
}

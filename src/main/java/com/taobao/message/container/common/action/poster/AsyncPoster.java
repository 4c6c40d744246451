/*
 * Runs each posted action as its own task on the manager's executor. Every enqueue call queues one
 * pending post and submits this poster once. Each run then takes one post from the shared queue
 * and hands it to the manager, which invokes the subscriber.
 */
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

public class AsyncPoster implements Poster, Runnable{

    private final ActionManager manager;
    private final PendingPostQueue queue;

    public AsyncPoster(ActionManager manager) {
        this.manager = manager;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, ActionParam param) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, param);
        queue.enqueue(pendingPost);
        manager.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        } else {
            manager.invokeSubscriber(pendingPost);
        }
    }
}

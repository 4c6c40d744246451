package com.taobao.message.container.common.action.poster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

/**
 * Runs actions on a looper's thread, in order. One message drains the queue for at most the given
 * milliseconds, then hands the rest to a new message so the thread stays responsive.
 */
public class HandlerPoster extends Handler implements Poster {
    private final PendingPostQueue queue = new PendingPostQueue();
    private final int maxMillisInsideHandleMessage;
    private final ActionManager manager;
    private boolean handlerActive;

    public HandlerPoster(ActionManager manager, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.manager = manager;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
    }

    @Override
    public void enqueue(Subscription subscription, ActionParam param) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, param);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                sendMessage(obtainMessage());
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                manager.invokeSubscriber(pendingPost);
                if (SystemClock.uptimeMillis() - started >= maxMillisInsideHandleMessage) {
                    sendMessage(obtainMessage());
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            handlerActive = rescheduled;
        }
    }
}

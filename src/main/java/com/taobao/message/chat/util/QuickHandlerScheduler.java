package com.taobao.message.chat.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * A handler scheduler that runs undelayed work at once when it is already on the handler's thread,
 * and posts it to the handler otherwise.
 */
public class QuickHandlerScheduler extends Scheduler {
    private final Handler mHandler;
    private final Scheduler mHandlerScheduler;

    public QuickHandlerScheduler(Handler handler) {
        mHandler = handler;
        mHandlerScheduler = AndroidSchedulers.from(handler.getLooper());
    }

    @Override
    public Worker createWorker() {
        final Worker worker = mHandlerScheduler.createWorker();
        return new Worker() {
            @Override
            public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                if (delay <= 0 && Looper.myLooper() == mHandler.getLooper() && !worker.isDisposed()) {
                    run.run();
                    return Disposables.disposed();
                }
                return worker.schedule(run, delay, unit);
            }

            @Override
            public void dispose() {
                worker.dispose();
            }

            @Override
            public boolean isDisposed() {
                return worker.isDisposed();
            }
        };
    }
}

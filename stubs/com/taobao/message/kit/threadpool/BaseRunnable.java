// Stand-in for the message SDK's task base (com.taobao.message.kit.threadpool.BaseRunnable): the
// work goes in execute().
package com.taobao.message.kit.threadpool;

public abstract class BaseRunnable implements Runnable {

    @Override
    public final void run() {
        execute();
    }

    public abstract void execute();
}

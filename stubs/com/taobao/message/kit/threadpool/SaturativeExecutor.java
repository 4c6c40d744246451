// Stand-in for the message SDK's thread pool type (com.taobao.message.kit.threadpool.SaturativeExecutor):
// a pool of the given core and maximum size over an unbounded queue.
package com.taobao.message.kit.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SaturativeExecutor extends ThreadPoolExecutor {

    public SaturativeExecutor(int corePoolSize, int maximumPoolSize) {
        super(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}

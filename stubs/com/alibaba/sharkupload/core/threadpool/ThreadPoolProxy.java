// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// the app's thread pool, if one is set.
package com.alibaba.sharkupload.core.threadpool;

public class ThreadPoolProxy {
    private static final ThreadPoolProxy INSTANCE = new ThreadPoolProxy();

    private IThreadPool proxy;

    public static ThreadPoolProxy getInstance() {
        return INSTANCE;
    }

    public void setProxy(IThreadPool proxy) {
        this.proxy = proxy;
    }
}

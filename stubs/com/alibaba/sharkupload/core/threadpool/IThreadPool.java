// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// an app's thread pool.
package com.alibaba.sharkupload.core.threadpool;

public interface IThreadPool {
    void execute(Runnable runnable);
}

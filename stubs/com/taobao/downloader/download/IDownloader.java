// Stand-in for the file downloader SDK (com.taobao.downloader): downloads one task at a time.
package com.taobao.downloader.download;

import com.taobao.downloader.request.task.ITaskListener;
import com.taobao.downloader.request.task.SingleTask;

public interface IDownloader {

    void download(SingleTask task, ITaskListener listener);

    void pause();

    void cancel();
}

// Stand-in for the file downloader SDK (com.taobao.downloader): the result of one task.
package com.taobao.downloader.request.task;

public interface ITaskListener {

    void onDownloadFinish(SingleTask task, String path);

    void onDownloadError(SingleTask task, int errorCode, String errorMsg);
}

// Stand-in for the file downloader SDK (com.taobao.downloader): a request's callbacks, per file
// (keyed by its url) and for the whole batch.
package com.taobao.downloader.request;

public interface DownloadListener {

    void onDownloadProgress(int progress);

    void onFinish(boolean totalResult);

    void onNetworkLimit(int pendingCount, Param pendingTask, NetworkLimitCallback callback);

    void onDownloadStateChange(String url, boolean finished);

    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String savePath);

    /** Handed to onNetworkLimit; no network limit is ever met here. */
    interface NetworkLimitCallback {
    }
}

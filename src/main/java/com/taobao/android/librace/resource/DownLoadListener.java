/*
 * Receives a download's local path on success, or an error description on failure, with its URL.
 */
package com.taobao.android.librace.resource;

public interface DownLoadListener {

    void onDownloadFinish(final String url, final String localPath);

    void onDownloadError(final String url, final String errorInfo);
}

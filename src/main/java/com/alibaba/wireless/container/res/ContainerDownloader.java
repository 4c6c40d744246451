/*
 * Hands a list of CDN URLs to the shared Downloader as one request and forwards its callbacks to
 * the narrower DownloadListener. Each saved file reports its path, each failure reports its
 * message, and one finish call reports the overall result. Progress, network-limit and
 * state-change callbacks are dropped.
 */
package com.alibaba.wireless.container.res;

import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.adapter.ThreadImpl;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.List;

public class ContainerDownloader {

    interface DownloadListener {
        void onDownloadComplete(String cdnUrl, String resPath);

        void onDownloadError(String cdnUrl, String errMessage);

        void onDownloadFinish(boolean isSuccess);
    }

    private ContainerDownloader() {}

    /**
     * 下载资源的方法core
     */
    static void downloadResource(List<String> cdnUrls, final DownloadListener downloadListener, boolean useCache) {
        // The default thread executor is installed before the empty check, so even a call with no
        // URLs sets it.
        if (Configuration.threadExecutor == null) {
            Configuration.threadExecutor = new ThreadImpl();
        }
        // A null or empty list returns with no callback, not even onDownloadFinish.
        if (CollectionUtil.isEmpty(cdnUrls)) {
            return;
        }

        com.taobao.downloader.request.DownloadListener downloadListenerIn = new com.taobao.downloader.request.DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onFinish(boolean totalResult) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinish(totalResult);
                }
            }

            @Override
            public void onNetworkLimit(int pendingCount, Param pendingTask, NetworkLimitCallback callback) {
            }

            @Override
            public void onDownloadStateChange(String url, boolean finished) {
            }

            @Override
            public void onDownloadError(String cdnUrl, int errorCode, String errorMsg) {
                // Only the message reaches the listener; the error code is dropped.
                if (downloadListener != null) {
                    downloadListener.onDownloadError(cdnUrl, errorMsg);
                }
            }

            @Override
            public void onDownloadFinish(String cdnUrl, String savePath) {
                if (downloadListener != null) {
                    downloadListener.onDownloadComplete(cdnUrl, savePath);
                }
            }
        };

        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadParam.bizId = "windvane";
        downloadRequest.downloadParam.callbackCondition = 0;
        downloadRequest.downloadParam.downloadStrategy = 100;
        downloadRequest.downloadParam.priority = 20;
        downloadRequest.downloadParam.useCache = useCache;

        for (String url : cdnUrls) {
            Item item = new Item();
            item.url = url;
            String fileName = "resource_" + url.replaceAll("/", "");
            item.name = fileName;
            downloadRequest.downloadList.add(item);
        }
        Downloader.getInstance().download(downloadRequest, downloadListenerIn);
    }
}

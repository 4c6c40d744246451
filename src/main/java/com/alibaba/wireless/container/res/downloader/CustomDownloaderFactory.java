package com.alibaba.wireless.container.res.downloader;

import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.UrlDownloader;
import com.taobao.downloader.request.Param;

/**
 * Gives CustomTaskManager a downloader for one batch of tasks.
 */
public class CustomDownloaderFactory {

    public IDownloader getDownloader(Param param) {
        return new UrlDownloader();
    }
}

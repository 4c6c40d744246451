package com.alibaba.wireless.container.res.downloader;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.downloader.adpater.FileCacheManager;

/**
 * Keeps the downloader's files in the app's cache directory, where ContainerResourceMgr reads them.
 */
public class CustomFileCacheManager implements FileCacheManager {

    @Override
    public String getTmpCache() {
        return AppUtil.getApplication().getCacheDir().getAbsolutePath();
    }
}

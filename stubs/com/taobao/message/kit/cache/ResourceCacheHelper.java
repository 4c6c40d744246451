// Stand-in for the message kit's remote resource cache (com.taobao.message.kit.cache.ResourceCacheHelper):
// a URL's file kept in a cache folder; a missing one is downloaded through the network SDK's
// downloader, and the listener gets the local path, or null when the download fails.
package com.taobao.message.kit.cache;

import com.taobao.message.kit.util.MD5Util;

import java.io.File;

import anetwork.channel.download.DownloadManager;

public class ResourceCacheHelper {

    public interface CacheListener {
        void onGetFinished(String url, String localPath);
    }

    private static final ResourceCacheHelper INSTANCE = new ResourceCacheHelper();

    public static ResourceCacheHelper getInstance() {
        return INSTANCE;
    }

    public String URLtoFileName(String url) {
        return MD5Util.getInstance().getMD5String(url);
    }

    public void asyncGetRemotePath(String bizName, String dirName, final String url, final CacheListener listener) {
        File file = new File(CacheManager.getInstance().getLocalDir(bizName, dirName), URLtoFileName(url));
        if (file.isFile() && file.length() > 0) {
            if (listener != null) {
                listener.onGetFinished(url, file.getPath());
            }
            return;
        }
        DownloadManager.getInstance().enqueue(url, file.getPath(), new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(int downloadId, String path) {
                if (listener != null) {
                    listener.onGetFinished(url, path);
                }
            }

            @Override
            public void onProgress(int downloadId, long current, long total) {
            }

            @Override
            public void onFail(int downloadId, int code, String msg) {
                if (listener != null) {
                    listener.onGetFinished(url, null);
                }
            }
        });
    }
}

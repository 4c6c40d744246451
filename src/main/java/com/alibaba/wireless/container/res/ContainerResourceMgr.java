/*
 * Singleton front end that downloads CDN resources through ContainerDownloader and finds files
 * already on disk under the same "resource_" name. The download overloads default useCache to true
 * and the converter to DefConverter, then report raw paths and, when a converter is given,
 * converted objects. Lookups either build File objects synchronously in the file cache manager's
 * tmp directory, or check the application cache directory on AliThreadPool and answer through
 * listeners. Building the singleton replaces the Downloader's task and file cache managers with
 * custom ones, which syncReadResource depends on.
 */
package com.alibaba.wireless.container.res;

import android.text.TextUtils;

import com.alibaba.wireless.container.res.converter.DefConverter;
import com.alibaba.wireless.container.res.converter.IConverter;
import com.alibaba.wireless.container.res.downloader.CustomFileCacheManager;
import com.alibaba.wireless.container.res.downloader.CustomTaskManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContainerResourceMgr {

    private static ContainerResourceMgr mgr;


    public static ContainerResourceMgr getInstance() {
        if (mgr == null) {
            synchronized (ContainerResourceMgr.class) {
                if (mgr == null) {
                    mgr = new ContainerResourceMgr();
                }
            }
        }
        return mgr;
    }

    private ContainerResourceMgr() {
        Downloader.getInstance();
        // 替换下载器的taskManager和fileCacheManager
        Configuration.taskManager = new CustomTaskManager();
        Configuration.fileCacheManager = new CustomFileCacheManager();
    }

    /**
     * 下载单个资源，返回文件
     */
    public <T> void downloadResource(String cdnUrl, IResDownloadListener<T> listener) {
        downloadResource(cdnUrl, listener, true);
    }

    /**
     * 下载单个资源，返回文件
     */
    public <T> void downloadResource(String cdnUrl, IResDownloadListener<T> listener, boolean useCache) {
        downloadResource(cdnUrl, listener, new DefConverter(), useCache);
    }

    /**
     * 下载一个资源，返回资源转换后的对象 IConverter<T>为指定的数据解析对象
     */
    public <T> void downloadResource(String cdnUrl, final IResDownloadListener<T> listener, final IConverter<T> converter, boolean useCache) {
        List<String> urlList = new ArrayList<>();
        urlList.add(cdnUrl);
        ContainerDownloader.downloadResource(urlList, new ContainerDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String cdnUrl, String resPath) {
                if (listener != null) {
                    listener.onResourceDownload(cdnUrl, resPath);
                    if (converter != null) {
                        File file = new File(resPath);
                        listener.onResourceConverted(cdnUrl, resPath, converter.convert(file));
                    }
                }
            }

            @Override
            public void onDownloadError(String cdnUrl, String errMessage) {
                if (listener != null) {
                    listener.onResourceDownloadError(cdnUrl, errMessage);
                }
            }

            @Override
            public void onDownloadFinish(boolean isSuccess) {

            }
        }, useCache);
    }

    /**
     * Downloads ahead into the cache the resources of an alias map (alias => cdn url); nobody waits
     * for them.
     */
    public void downloadWithAlias(Map<String, String> aliasUrls) {
        if (aliasUrls == null || aliasUrls.isEmpty()) {
            return;
        }
        // Only the URLs are used and the aliases are dropped; with a null listener and converter,
        // nothing is reported or converted.
        downloadResourceList(new ArrayList<>(aliasUrls.values()), null, null, true);
    }

    /**
     * 下载资源列表，返回文件列表
     * IResListDownloadListener监听list下载完成后的回调
     */
    public <T> void downloadResourceList(List<String> cdnUrls, IResListDownloadListener<T> listener) {
        downloadResourceList(cdnUrls, listener, true);
    }

    /**
     * 下载资源列表，返回文件列表
     * IResListDownloadListener监听list下载完成后的回调
     */
    public <T> void downloadResourceList(List<String> cdnUrls, IResListDownloadListener<T> listener, boolean useCache) {
        downloadResourceList(cdnUrls, listener, new DefConverter(), useCache);
    }

    /**
     * 下载资源列表，返回资源列表
     * 注意：IResListDownloadListener监听list下载完成后的回调
     */
    public <T> void downloadResourceList(List<String> cdnUrls, final IResListDownloadListener<T> listener, final IConverter<T> converter, boolean useCache) {
        if (CollectionUtil.isEmpty(cdnUrls)) {
            return;
        }
        // Filled by downloader callbacks and handed over once on finish. Example: for [a, b] where
        // b fails, the paths map is {a=pathA, b=null} and the converted map is {a=objA}, so a
        // failed URL has a null path and no converted entry.
        final Map<String, String> url2PathMap = new HashMap<>(cdnUrls.size());
        final Map<String, T> url2ConvertObjMap = new HashMap<>(cdnUrls.size());
        ContainerDownloader.downloadResource(cdnUrls, new ContainerDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String cdnUrl, String resPath) {
                url2PathMap.put(cdnUrl, resPath);
                if (converter != null) {
                    url2ConvertObjMap.put(cdnUrl, converter.convert(new File(resPath)));
                }
            }

            @Override
            public void onDownloadError(String cdnUrl, String errMessage) {
                url2PathMap.put(cdnUrl, null);
            }

            @Override
            public void onDownloadFinish(boolean isSuccess) {
                // isSuccess is not passed on, so callers look for null paths in the map instead.
                if (listener != null) {
                    listener.onResourceListDownload(url2PathMap);
                    listener.onResourceListConverted(url2ConvertObjMap);
                }
            }
        }, useCache);
    }

    /**
     * 从下载器的缓存目录中寻找缓存文件
     * 注意：内部不包含线程调度
     */
    public File syncReadResource(String cdnUrl) {
        // Returns the File even when nothing is on disk, so callers must check exists(); a null
        // cdnUrl throws NullPointerException.
        String resName = "resource_" + cdnUrl.replaceAll("/", "");
        return new File(Configuration.fileCacheManager.getTmpCache(), resName);
    }

    /**
     * 从下载器的缓存目录中寻找多个缓存文件
     * 注意：内部不包含线程调度
     */
    public Map<String, File> syncReadResourceList(List<String> cdnUrls) {
        if (CollectionUtil.isEmpty(cdnUrls)) {
            return new HashMap<>(0);
        }
        // Duplicate URLs collapse to one entry.
        Map<String, File> syncResMap = new HashMap<>(cdnUrls.size());
        for (String cdnUrl : cdnUrls) {
            File resFile = syncReadResource(cdnUrl);
            syncResMap.put(cdnUrl, resFile);
        }
        return syncResMap;
    }

    /**
     * 只从本地找缓存数据，需要通过IResReadListener监听返回数据
     */
    public void readResource(final String cdnUrl, final IResReadListener listener) {
        // An empty URL returns with no callback at all.
        if (TextUtils.isEmpty(cdnUrl)) {
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                String resName = "resource_" + cdnUrl.replaceAll("/", "");
                // Looks in the application cache directory, not the file cache manager's tmp
                // directory that syncReadResource uses.
                File file = new File(AppUtil.getApplication().getCacheDir(), resName);
                if (file.exists()) {
                    if (listener != null) {
                        listener.onResourceRead(cdnUrl, file);
                    }
                } else {
                    if (listener != null) {
                        listener.onResourceNotFound(cdnUrl);
                    }
                }
            }
        });
    }

    /**
     * 只从本地找缓存数据，每个资源在子线程中读取
     * 全部读取完成后（包括未找到的资源）通过IResListReadListener回调一次
     */
    public void readResourceList(final List<String> cdnUrls, final IResListReadListener listener) {
        if (CollectionUtil.isEmpty(cdnUrls)) {
            return;
        }
        final Map<String, File> map = new HashMap<>();
        // The set drops empty and duplicate URLs, so each distinct URL is read once; for example
        // [a, a, "", b] reads a and b and completes after two results.
        final Set<String> urls = new HashSet<>();
        for (String url : cdnUrls) {
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        if (urls.isEmpty()) {
            // With no usable URL, the listener gets the empty map at once on the caller's thread.
            if (listener != null) {
                listener.readResourceList(map);
            }
            return;
        }
        // Results arrive on pool threads in any order. The lock on map serializes them, and the
        // final callback runs on whichever thread delivers the last result, while it still holds
        // the lock.
        for (final String cdnUrl : urls) {
            readResource(cdnUrl, new IResReadListener() {
                @Override
                public void onResourceRead(String cdnUrl, File resFile) {
                    synchronized (map) {
                        map.put(cdnUrl, resFile);
                        // The listener fires when the map holds every distinct non-empty URL.
                        if (map.size() == urls.size()) {
                            if (listener != null) {
                                listener.readResourceList(map);
                            }
                        }
                    }
                }

                @Override
                public void onResourceNotFound(String cdnUrl) {
                    synchronized (map) {
                        // A missing file is stored as null so it still counts toward completion.
                        map.put(cdnUrl, null);
                        if (map.size() == urls.size()) {
                            if (listener != null) {
                                listener.readResourceList(map);
                            }
                        }
                    }
                }
            });
        }
    }

}

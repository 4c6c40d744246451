// Stand-in for the file downloader SDK (com.taobao.downloader): the pluggable pieces a caller may replace
// before downloading; each left null is filled with the default one on first download.
package com.taobao.downloader;

import com.taobao.downloader.adapter.ThreadImpl;
import com.taobao.downloader.adpater.FileCacheManager;
import com.taobao.downloader.adpater.TaskManager;

public class Configuration {

    public static TaskManager taskManager;
    public static FileCacheManager fileCacheManager;
    public static ThreadImpl threadExecutor;
}

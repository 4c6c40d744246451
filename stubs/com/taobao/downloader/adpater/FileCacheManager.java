// Stand-in for the file downloader SDK (com.taobao.downloader): where downloads are stored when the
// request names no folder.
package com.taobao.downloader.adpater;

public interface FileCacheManager {

    String getTmpCache();
}

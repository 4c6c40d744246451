/*
 * Contract for fetching a URL into a cache directory with a listener, and for mapping a URL to its
 * cached file.
 */
package com.taobao.android.librace.resource;

import java.io.File;

public interface DownLoader {

    void download(String url, String cacheDirectory, DownLoadListener listener);

    File getCacheFile(String url, String cacheDirectory);
}

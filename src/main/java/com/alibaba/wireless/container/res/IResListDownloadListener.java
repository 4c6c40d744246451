package com.alibaba.wireless.container.res;

import java.util.Map;

/**
 * Called once a list of resources is downloaded: url to saved path, then url to converted object.
 */
public interface IResListDownloadListener<T> {

    void onResourceListDownload(Map<String, String> resultMap);

    void onResourceListConverted(Map<String, T> resultMap);
}

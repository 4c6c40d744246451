package com.alibaba.wireless.container.res;

/**
 * Callbacks of one resource download: the saved path, then the converted object, or the error.
 */
public interface IResDownloadListener<T> {

    void onResourceDownload(String cdnUrl, String resPath);

    void onResourceConverted(String cdnUrl, String resPath, T result);

    void onResourceDownloadError(String cdnUrl, String errMessage);
}

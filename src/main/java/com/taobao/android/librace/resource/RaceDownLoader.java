/*
 * Bridges native download requests to the Downloader library and reports results to a native
 * callback pointer. isExistZipCacheFile checks for the per-URL directory that
 * UnZipManager.doUnZipFile extracts into, returning its path or an empty string. doRaceDownload
 * fetches a URL into a cache directory and passes the local path, or an empty string on error, to
 * RaceResourceManager.runCallBackFunc.
 */
package com.taobao.android.librace.resource;

import android.util.Log;

import com.taobao.android.librace.util.MD5Utils;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;

public class RaceDownLoader {

    private static final String TAG = "RaceDownLoader";

    private RaceDownLoader() {

    }

    public static String isExistZipCacheFile(String url, String cacheDirectory) {

        // Example: with cacheDirectory /c and MD5Utils.encrypt(url) giving H the path is
        // /c/race_res/H; any existing file or directory there counts as present.
        String localPath = cacheDirectory + "/race_res" + "/" + MD5Utils.encrypt(url);
        File file = new File(localPath);

        if (file.exists()) {
            return localPath;
        } else {
            return "";
        }
    }

    /**
     * The callback pointer is captured by the anonymous listener and used on finish or on error,
     * each going through RaceResourceManager.runCallBackFunc.
     */
    public static void doRaceDownload(String url, String cacheDirectory, final long callBackFuncPtr) {

        new RaceDownLoader().download(url, cacheDirectory, new DownLoadListener() {
            @Override
            public void onDownloadFinish(String url, String localPath) {
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, localPath);
                Log.v(TAG, "onDownloadFinish :" + url + " " + localPath);
            }

            @Override
            public void onDownloadError(String url, String errorInfo) {
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, "");
                Log.e(TAG, "onDownloadError :" + url + " " + errorInfo);
            }
        });
    }

    /**
     * Queues a single item stored in cacheDirectory under the name MD5Utils.encrypt(url); only the
     * error and per-item finish events reach listener, and the other events are ignored.
     */
    public void download(String url, String cacheDirectory, final DownLoadListener listener) {
        DownloadRequest request = new DownloadRequest();
        File tmpFile = new File(cacheDirectory);
        request.downloadParam.fileStorePath = tmpFile.getAbsolutePath();
        request.downloadParam.bizId = "pissarro";
        Item item = new Item();
        item.url = url;
        // getName keeps only the last path segment of the hashed name, so the item name carries no
        // directory part.
        item.name = new File(tmpFile, MD5Utils.encrypt(url)).getName();

        request.downloadList.add(item);
        Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onNetworkLimit(int pendingCount, Param param, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onDownloadError(String name, int errorCode, String errorMsg) {
                listener.onDownloadError(name, errorMsg);
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onFinish(boolean totalResult) {

            }

            @Override
            public void onDownloadFinish(String name, String localPath) {
                listener.onDownloadFinish(name, localPath);
            }

            @Override
            public void onDownloadStateChange(String name, boolean success) {

            }
        });
    }
}

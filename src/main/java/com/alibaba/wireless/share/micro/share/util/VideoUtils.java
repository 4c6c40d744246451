package com.alibaba.wireless.share.micro.share.util;

import android.content.Context;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.downloader.VideoDownloader;

/**
 * Fetches the video of a shared feed into the cache before it goes to a share channel, one download
 * at a time. The callback is told on the main thread; a cancelled download reports only that it
 * finished.
 */
public class VideoUtils {

    private static VideoUtils sInstance;

    private VideoCallBack mCallBack;

    public interface VideoCallBack {
        /**
         * The local path of the video, or null when it could not be had.
         */
        void videoCallBack(String path);

        void finishDownload();
    }

    public static synchronized VideoUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoUtils();
        }
        return sInstance;
    }

    public void downloadVideo(String url, String feedId, VideoCallBack callBack) {
        final VideoCallBack current = callBack;
        mCallBack = callBack;
        VideoDownloader.download(url, feedId, new VideoDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String url, String localPath) {
                deliver(current, localPath);
            }

            @Override
            public void onDownloadError(String url, String error) {
                deliver(current, null);
            }
        });
    }

    private void deliver(final VideoCallBack callBack, final String path) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack == callBack) {
                    mCallBack = null;
                    callBack.videoCallBack(path);
                } else {
                    callBack.finishDownload();
                }
            }
        });
    }

    /**
     * Drops the running download, if any: its result is no longer shared.
     *
     * @return whether a download was running
     */
    public boolean cancelDownloadVideo() {
        if (mCallBack == null) {
            return false;
        }
        mCallBack = null;
        return true;
    }
}

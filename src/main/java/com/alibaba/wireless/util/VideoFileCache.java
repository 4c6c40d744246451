/*
 * Synchronized wrapper over the FileCache singleton for video data. The constructor initializes
 * the singleton with the application context. With a null context, fileCache stays null and every
 * method does nothing, with get returning null.
 */
package com.alibaba.wireless.util;

import android.content.Context;

public class VideoFileCache {
    private FileCache fileCache;

    public VideoFileCache (Context context) {
        if (context != null) {
            FileCache.instance().init(context.getApplicationContext());
            this.fileCache = FileCache.instance();
        }
    }

    /**
     * 从缓存中获取数据
     */
    public synchronized byte[] get(String key) {
        // A null key or a cache that was never set up yields null, as does a miss in FileCache.
        if (key == null) {
            return null;
        }

        if (fileCache == null) {
            return null;
        }

        byte[] data = fileCache.read(key);

        if (data != null) {
            return data;
        }

        return null;
    }

    /**
     * Takes a URL rather than data; storing it is left to FileCache.writeVideo.
     */
    public synchronized void put(String url) {
        if (this.fileCache == null) {
            return;
        }

        this.fileCache.writeVideo(url);
    }

    /**
     * 将key为给定值的条目删除
     */
    public synchronized void remove(String key) {
        if (this.fileCache == null) {
            return;
        }

        this.fileCache.remove(key);
    }

    /**
     * 清除缓存
     */
    public synchronized void clear() {
        if (this.fileCache == null) {
            return;
        }

        this.fileCache.clear();
    }
}

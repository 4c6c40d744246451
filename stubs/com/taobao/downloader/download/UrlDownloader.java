// Stand-in for the file downloader SDK (com.taobao.downloader): copies a task's URL into its file
// through java.net, keeping an existing non-empty file when the task may use the cache.
package com.taobao.downloader.download;

import android.text.TextUtils;

import com.taobao.downloader.request.task.ITaskListener;
import com.taobao.downloader.request.task.SingleTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlDownloader implements IDownloader {

    private volatile boolean mStopped;

    @Override
    public void download(SingleTask task, ITaskListener listener) {
        String name = TextUtils.isEmpty(task.item.name) ? Integer.toHexString(task.item.url.hashCode()) : task.item.name;
        File target = new File(task.storeDir, name);
        if (task.useCache && target.isFile() && target.length() > 0) {
            listener.onDownloadFinish(task, target.getAbsolutePath());
            return;
        }
        File tmp = new File(task.storeDir, name + ".tmp");
        try {
            target.getParentFile().mkdirs();
            URLConnection connection = new URL(task.item.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (mStopped) {
                        throw new java.io.IOException("stopped");
                    }
                    out.write(buffer, 0, n);
                }
            }
            if (!tmp.renameTo(target)) {
                throw new java.io.IOException("cannot save " + target);
            }
            listener.onDownloadFinish(task, target.getAbsolutePath());
        } catch (Exception e) {
            tmp.delete();
            listener.onDownloadError(task, -1, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void pause() {
        mStopped = true;
    }

    @Override
    public void cancel() {
        mStopped = true;
    }
}

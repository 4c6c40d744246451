package com.alibaba.wireless.video.player.downloader;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.util.MediaMeasureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a video file into the app's cache folder on a worker thread, so a player can start it
 * from local storage. A file already downloaded is handed back at once. The listener is told on
 * the worker thread.
 */
public class VideoDownloader {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface DownloadListener {
        void onDownloadComplete(String url, String localPath);

        void onDownloadError(String url, String error);
    }

    public static void download(final String url, final String tag, final DownloadListener listener) {
        final File dir = new File(AppUtil.getApplication().getCacheDir(), "video");
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
        if (file.isFile() && file.length() > 0) {
            listener.onDownloadComplete(url, file.getAbsolutePath());
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(dir, file.getName() + ".part");
                HttpURLConnection connection = null;
                try {
                    dir.mkdirs();
                    long start = System.currentTimeMillis();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    long size = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            size += n;
                        }
                    }
                    long cost = Math.max(1, System.currentTimeMillis() - start);
                    MediaMeasureUtil.setNetSpeedValue((int) (size * 1000 / 1024 / cost));
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("cannot keep " + file);
                    }
                    listener.onDownloadComplete(url, file.getAbsolutePath());
                } catch (Exception e) {
                    part.delete();
                    listener.onDownloadError(url, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}

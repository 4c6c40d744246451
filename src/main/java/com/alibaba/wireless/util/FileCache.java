package com.alibaba.wireless.util;

import android.content.Context;

import com.alibaba.wireless.Util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Files cached in the app's cache folder ("file_cache"), one file per key (named by the key's
 * MD5); a video is cached under its URL. The settings page shows its size and clears it.
 */
public class FileCache {

    private static final FileCache INSTANCE = new FileCache();

    private File dir;

    public static FileCache instance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (dir == null && context != null) {
            dir = new File(context.getCacheDir(), "file_cache");
            dir.mkdirs();
        }
    }

    private synchronized File dir() {
        if (dir == null) {
            init(AppUtil.getApplication());
        }
        return dir;
    }

    private File file(String key) {
        File d = dir();
        return d == null || key == null ? null : new File(d, MD5.getMD5(key.getBytes()));
    }

    public byte[] read(String key) {
        File f = file(key);
        try {
            return f != null && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the video at url into the cache, off the calling thread; a failed download leaves
     * nothing behind.
     */
    public void writeVideo(final String url) {
        final File f = file(url);
        if (f == null || f.isFile()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(f.getPath() + ".tmp");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    tmp.delete();
                    return;
                }
                tmp.renameTo(f);
            }
        }, "FileCache-video").start();
    }

    public void remove(String key) {
        File f = file(key);
        if (f != null) {
            f.delete();
        }
    }

    /** Bytes taken by the cached files. */
    public long size() {
        long size = 0;
        File d = dir();
        File[] files = d == null ? null : d.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public void clear() {
        File d = dir();
        File[] files = d == null ? null : d.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}

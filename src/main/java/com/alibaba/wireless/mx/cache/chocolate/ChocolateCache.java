package com.alibaba.wireless.mx.cache.chocolate;

import com.alibaba.wireless.Util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of entries, one file each, named by the key's MD5. When a write takes the folder past
 * its size, the oldest entries are dropped.
 */
public class ChocolateCache {

    private final File mDir;
    private final long mMaxSize;

    private ChocolateCache(File dir, long maxSize) {
        mDir = dir;
        mMaxSize = maxSize;
    }

    /** The cache in the given folder, made if needed; null when the folder can't be made. */
    public static ChocolateCache open(String path, int maxSize) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new ChocolateCache(dir, maxSize);
    }

    private File file(String key) {
        return new File(mDir, MD5.getMD5(key));
    }

    public synchronized boolean write(String key, byte[] data) {
        if (key == null || data == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            return false;
        }
        trim();
        return true;
    }

    public synchronized CacheObject read(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new CacheObject(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key, int type) {
        return file(key).delete();
    }

    public synchronized void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public synchronized long getCacheSize() {
        long size = 0;
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = getCacheSize();
        for (int i = 0; i < files.length - 1 && size > mMaxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    /** One entry's bytes. */
    public static class CacheObject {

        public final byte[] mData;

        CacheObject(byte[] data) {
            mData = data;
        }
    }
}

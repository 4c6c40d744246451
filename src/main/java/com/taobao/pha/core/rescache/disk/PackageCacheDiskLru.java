/*
 * Stores and fetches URL-keyed entries in a DiskLruCache, as text, raw bytes, byte streams or
 * serialized objects, each kept in value slot 0 of its entry. init() opens the cache under
 * mDiskCacheLock. Every read method waits on that lock until init has run at least once. Writers
 * do not wait and do nothing while the cache is null. Writes go through only when the key is
 * absent, so an existing entry is never overwritten. clear() deletes the cache and reopens it
 * through init, while flush and close pass straight through to the underlying cache.
 */
package com.taobao.pha.core.rescache.disk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.pha.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class PackageCacheDiskLru implements IDiskCache {

    private static final String TAG = "PackageCacheDiskLru";

    /**
     * The cache is opened with valueCount 1, so index 0 is the only value slot any entry has.
     */
    private static final int DISK_CACHE_INDEX = 0;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. It is used both as the size cap passed to
     * DiskLruCache.open and as the free-space threshold in init.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB


    /**
     * Stays null until init opens it, and becomes null again after close or during clear. Every
     * method checks it, and a null cache turns writes into no-ops and reads into null, false or
     * empty results.
     */
    private DiskLruCache mDiskLruCache;
    /**
     * Serves as both the mutex for cache access and the monitor that readers wait on until init
     * signals.
     */
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true, so any read called before init blocks until init runs. init must therefore be
     * called before reads, or those readers wait indefinitely.
     */
    private boolean mDiskCacheStarting = true;

    /**
     * init sets diskCacheDir to null when opening fails, which makes every later init skip opening
     * entirely.
     */
    private DiskCacheParams mCacheParams;

    public static class DiskCacheParams {
        public File diskCacheDir;
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;

        public DiskCacheParams(Context context, String uniqueName) {
            // The storage choice is made once, here, from the storage state at construction time,
            // and is not re-checked later.
            diskCacheDir = getDiskCacheDir(context, uniqueName);
        }

        public void setDiskCacheSize(int diskCacheSize) {
            // Zero or negative sizes are ignored and the previous value (10 MB by default) is
            // kept. A new size only applies the next time init opens the cache.
            if (diskCacheSize > 0) this.diskCacheSize = diskCacheSize;
        }

        /**
         * Creates a unique subdirectory of the designated app cache directory. Tries to use external
         * but if not mounted, falls back on internal storage.
         */
        File getDiskCacheDir(Context context, String uniqueName) {
            // Check if media is mounted or storage is built-in, if so, try and use external cache dir
            // otherwise use internal cache dir
            final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !isExternalStorageRemovable() ? getExternalCacheDir(context).getPath()
                    : context.getCacheDir().getPath();
            // External storage is chosen when it is mounted or not removable, otherwise the
            // internal cache dir is used. For example, uniqueName "pkg" with internal storage
            // gives "<context cache dir>/pkg". The directory is not created here; init does that
            // with mkdirs.
            return new File(cachePath + File.separator + uniqueName);
        }

        File getExternalCacheDir(Context context) {
            // Before Froyo we need to construct the external cache dir ourselves
            File dir = null;
            // Context.getExternalCacheDir exists from API 8 (FROYO). On older versions, or when it
            // returns null, the path is built by hand below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = context.getExternalCacheDir();
            }
            if (dir == null) {
                // Builds the app-specific external cache path from the package name under the
                // external storage root.
                final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
                dir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            }
            return dir;
        }

        boolean isExternalStorageRemovable() {
            return Environment.isExternalStorageRemovable();
        }
    }


    /**
     * Only resolves the directory and size; nothing touches the disk until init is called.
     */
    public PackageCacheDiskLru(Context context, String uniqueName) {
        mCacheParams = new DiskCacheParams(context, uniqueName);
    }

    /**
     * Has no effect on an already open cache; the value is read at the next open in init.
     */
    public void setDiskCacheSize(int diskCacheSize) {
        if (mCacheParams != null) {
            mCacheParams.setDiskCacheSize(diskCacheSize);
        }
    }

    @Override
    public void init() {
        synchronized (mDiskCacheLock) {
            // Opens only when the cache was never opened or has been closed. Otherwise the call
            // just clears the starting flag and wakes waiting readers.
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                File diskCacheDir = mCacheParams.diskCacheDir;
                // Null here means an earlier open threw, so later init calls never retry.
                if (null != diskCacheDir) {
                    if (!diskCacheDir.exists()) {
                        // The result of mkdirs is not checked; if the directory still does not
                        // exist, the space check or open below leaves the cache null.
                        diskCacheDir.mkdirs();
                    }
                    // Requires strictly more usable bytes than the cap. With a 10 MB cap and 8 MB
                    // free, no cache is opened and mDiskLruCache stays null, so writes do nothing
                    // and reads return null, false or an empty stream.
                    if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
                        try {
                            // appVersion 1 and valueCount 1; the single value per entry is why
                            // DISK_CACHE_INDEX is 0.
                            mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                            LogUtils.logi(TAG, "Disk cache initialized");
                        } catch (final IOException e) {
                            mCacheParams.diskCacheDir = null;
                            LogUtils.loge(TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            // Runs on every path, including a failed or skipped open, so waiting readers wake up
            // and see a null cache instead of blocking.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    @Override
    public void removeOneItemFromDisk(String key) {
        // Does not take mDiskCacheLock or wait for init; before the cache is opened it simply does
        // nothing.
        if (null != mDiskLruCache) {
            try {
                mDiskLruCache.remove(key);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void putContentToDiskCache(String url, String content) {
        // A null url or null content is ignored without logging.
        if (content != null && url != null) {
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    OutputStream out = null;
                    try {
                        // A non-null snapshot means the key already holds a value; the new content
                        // is dropped rather than replacing it.
                        DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
                        if (snapshot == null) {
                            // DiskLruCache.edit returns null while another edit on the same key is
                            // in progress, and in that case nothing is written.
                            final DiskLruCache.Editor editor = mDiskLruCache.edit(url);
                            if (editor != null) {
                                out = editor.newOutputStream(DISK_CACHE_INDEX);
                                // Encodes with the platform default charset, the same one
                                // InputStreamReader uses in getContentFromDisk(String), so text
                                // round-trips on the same device.
                                Writer writer = new OutputStreamWriter(out);
                                writer.write(content);
                                // Flushing before commit pushes the writer's buffered characters
                                // into the entry file before the entry is published.
                                writer.flush();
                                editor.commit();
                                writer.close();
                                out.close();
                            }
                        } else {
                            // The snapshot's stream is closed only to release its file handle; the
                            // stored value is not compared or touched.
                            snapshot.getInputStream(DISK_CACHE_INDEX).close();
                        }
                    } catch (final IOException e) {
                        LogUtils.loge(TAG, "addBitmapToCache - " + e);
                    } catch (Exception e) {
                        LogUtils.loge(TAG, "addBitmapToCache - " + e);
                    } finally {
                        try {
                            if (out != null) out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void putContentToDiskCache(String url, byte[] syn) {
        // Follows the same write-once flow as the text version, but writes the bytes as given with
        // no encoding.
        if (syn != null && url != null) {
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    OutputStream out = null;
                    try {
                        DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
                        if (snapshot == null) {
                            final DiskLruCache.Editor editor = mDiskLruCache.edit(url);
                            if (editor != null) {
                                out = editor.newOutputStream(DISK_CACHE_INDEX);
                                out.write(syn);
                                out.flush();
                                // The bytes are flushed before commit so they are on the entry's
                                // stream before it is published.
                                editor.commit();
                                out.close();
                            }
                        } else {
                            snapshot.getInputStream(DISK_CACHE_INDEX).close();
                        }
                    } catch (final IOException e) {
                        LogUtils.loge(TAG, "addBitmapToCache - " + e);
                    } catch (Exception e) {
                        LogUtils.loge(TAG, "addBitmapToCache - " + e);
                    } finally {
                        try {
                            if (out != null) out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void putContentOutputStreamToDiskCache(String url, ByteArrayOutputStream bos) {
        if (bos != null && url != null) {
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    OutputStream out = null;
                    try {
                        DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
                        if (snapshot == null) {
                            final DiskLruCache.Editor editor = mDiskLruCache.edit(url);
                            if (editor != null) {
                                out = editor.newOutputStream(DISK_CACHE_INDEX);
                                // toByteArray copies the stream's current contents. The output is
                                // closed before commit, in the reverse order from the other two
                                // writers.
                                out.write(bos.toByteArray());
                                out.close();
                                editor.commit();
                            }
                        } else {
                            snapshot.getInputStream(DISK_CACHE_INDEX).close();
                        }
                    } catch (final IOException e) {
                        LogUtils.loge(TAG, "Add Bytes Out Cache " + e);
                    } catch (Exception e) {
                        LogUtils.loge(TAG, "Add Bytes Out Cache " + e);
                    } finally {
                        try {
                            if (out != null) out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void putContentObjectToDiskCache(String url, Object obj) {
        if (obj != null && url != null) {
            synchronized (mDiskCacheLock) {
                if (mDiskLruCache != null) {
                    OutputStream out = null;
                    try {
                        DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
                        if (snapshot == null) {
                            final DiskLruCache.Editor editor = mDiskLruCache.edit(url);
                            if (editor != null) {
                                out = editor.newOutputStream(DISK_CACHE_INDEX);
                                // Uses standard Java serialization. getContentObjectFromDisk only
                                // resolves String and byte[] class descriptors, so an object of
                                // another class can be stored here but reads back as null.
                                ObjectOutputStream oos = new ObjectOutputStream(out);
                                oos.writeObject(obj);
                                oos.close();
                                // The object stream is closed before commit so its buffered bytes
                                // reach the entry file first.
                                editor.commit();
                            }
                        } else {
                            snapshot.getInputStream(DISK_CACHE_INDEX).close();
                        }
                    } catch (final IOException e) {
                        LogUtils.loge(TAG, "addBitmapToCache - " + e);
                    } catch (Exception e) {
                        LogUtils.loge(TAG, "addBitmapToCache - " + e);
                    } finally {
                        try {
                            if (out != null) out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean checkExistFromDisk(String url) {
        synchronized (mDiskCacheLock) {
            // The lock is released after waiting, so the exist query below runs outside
            // mDiskCacheLock.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        // A null or empty url returns false without consulting the cache.
        if (mDiskLruCache != null && !TextUtils.isEmpty(url)) {
            return mDiskLruCache.exist(url);
        }
        return false;
    }

    @Override
    public Object getContentObjectFromDisk(String url) {
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (mDiskLruCache != null) {
                Object obj = null;
                InputStream inputStream = null;
                ObjectInputStream objectInputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
                    if (snapshot != null) {
                        LogUtils.logd(TAG, "Disk cache hit");
                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            // This anonymous subclass filters each class descriptor the stream
                            // meets before any class is loaded.
                            objectInputStream = new ObjectInputStream(inputStream) {
                                @Override
                                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                    // Only the resource types the cache holds, text and bytes, are read back.
                                    if (!String.class.getName().equals(desc.getName()) && !byte[].class.getName().equals(desc.getName())) {
                                        // InvalidClassException is an IOException, so it lands in
                                        // the IOException catch below: it is logged and null is
                                        // returned.
                                        throw new InvalidClassException(desc.getName(), "not a cached resource type");
                                    }
                                    return super.resolveClass(desc);
                                }
                            };
                            // Reads exactly one object, the first written to the entry.
                            obj = objectInputStream.readObject();
                        }
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "getBitmapFromDiskCache - " + e);
                } catch (ClassNotFoundException e) {
                    // The catch returns null directly, but the finally block still closes both
                    // streams before the return takes effect.
                    e.printStackTrace();
                    return null;
                } finally {
                    try {
                        if (objectInputStream != null) {
                            objectInputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
                // Null on a miss, a rejected class or a read failure.
                return obj;
            }
        }
        return null;
    }

    /**
     * Concatenates the values of every key, in list order, into one stream, on an all-or-nothing
     * basis. For example, keys [a, b] holding 3 and 5 bytes give 8 bytes, a's first. If b is
     * missing, null is returned even though a was read. An empty list returns an empty stream.
     */
    public ByteArrayOutputStream getContentFromDisk(List<String> urlList) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
            // Stays true unless a key misses or reading fails; without a disk cache an empty stream is returned
            boolean diskCacheExist = true;
            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                try {
                    for (String url : urlList) {
                        LogUtils.logd(TAG, "Disk cache get snapshot start");
                        final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
                        LogUtils.logd(TAG, "Disk cache get snapshot end");
                        if (snapshot == null) {
                            diskCacheExist = false;
                            LogUtils.logd(TAG, "Disk cache not hit");
                            // Stops at the first miss; the bytes already copied are discarded
                            // later when data is set to null.
                            break;
                        } else {
                            LogUtils.logd(TAG, "Disk cache hit");
                            inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                            if (inputStream != null) {
                                // Sizing the buffer to the entry's byte length usually lets one
                                // read fill it. A length of zero or below falls back to 1024 so
                                // the buffer is never empty and the read loop can still reach end
                                // of stream.
                                int len = (int) snapshot.getLength(DISK_CACHE_INDEX);
                                if (len <= 0) {
                                    len = 1024;
                                }
                                byte[] buffer = new byte[len];
                                int bytesRead;
                                LogUtils.logd(TAG, "Disk cache read start");
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    data.write(buffer, 0, bytesRead);
                                }
                                LogUtils.logd(TAG, "Disk cache read end");
                            }
                        }
                    }
                } catch (final IOException e) {
                    // An I/O failure part-way through is treated like a miss, so partial output is
                    // never returned.
                    diskCacheExist = false;
                    LogUtils.loge(TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
            if (!diskCacheExist) {
                data = null;
            }
        }
        return data;
    }

    @Override
    public String getContentFromDisk(String url) {
        synchronized (mDiskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
            String content = null;
            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
                    if (snapshot != null) {
                        LogUtils.logd(TAG, "Disk cache hit");
                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            Reader reader = new InputStreamReader(inputStream);
                            Writer out = new StringWriter();
                            // The byte length only sets the chunk size; the loop keeps reading
                            // characters until end of stream, so the result does not depend on it
                            // matching the character count.
                            int len = (int) snapshot.getLength(DISK_CACHE_INDEX);
                            if (len <= 0) {
                                len = 1024;
                            }
                            char[] buffer = new char[len];
                            int bytesRead;
                            while ((bytesRead = reader.read(buffer)) != -1) {
                                out.write(buffer, 0, bytesRead);
                            }
                            // Closing the reader also closes the snapshot stream beneath it; the
                            // finally block closes that stream again.
                            reader.close();
                            content = out.toString();
                        }
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
            return content;
        }
    }


    @Override
    public void clear() {
        synchronized (mDiskCacheLock) {
            // Acts only on an open cache. A null or already closed cache is left alone, and init
            // is not called.
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                // The lock is held through delete and the nested init, and the monitor is
                // reentrant, so no reader can observe the flag while it is true. init resets it to
                // false and notifies.
                mDiskCacheStarting = true;
                try {
                    // delete closes the cache and removes its directory contents.
                    mDiskLruCache.delete();
                    LogUtils.logd(TAG, "Disk cache cleared");
                } catch (IOException e) {
                    LogUtils.loge(TAG, "clearCache - " + e);
                }
                // Nulling the field makes init take its reopen branch even if delete threw. The
                // new cache uses the current diskCacheSize.
                mDiskLruCache = null;
                init();
            }
        }
    }

    public void flush() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    // Pushes buffered DiskLruCache journal writes to disk.
                    mDiskLruCache.flush();
                    LogUtils.logd(TAG, "Disk cache flushed");
                } catch (IOException e) {
                    LogUtils.loge(TAG, "flush - " + e);
                }
            }
        }
    }

    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        // The field is cleared only after a successful close, so a failed close
                        // leaves the old instance in place. The starting flag stays false, so
                        // reads after close return null or false immediately instead of waiting.
                        mDiskLruCache.close();
                        mDiskLruCache = null;
                        LogUtils.logd(TAG, "Disk cache closed");
                    }
                } catch (IOException e) {
                    LogUtils.loge(TAG, "close - " + e);
                }
            }
        }
    }

    private long getUsableSpace(File path) {
        // Reports bytes usable by this process on the partition holding the path. init calls it
        // after mkdirs, so the path normally exists.
        return path.getUsableSpace();
    }

}

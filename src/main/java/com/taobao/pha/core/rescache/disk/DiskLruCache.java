package com.taobao.pha.core.rescache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory, keyed by any string (a url). Each entry has
 * valueCount values, stored as "&lt;md5 of key&gt;.&lt;index&gt;" beside a ".key" file holding the key, so
 * a reopened cache finds its entries again (least recently written first). An edit writes to
 * temporary files that commit() puts in place; once the total size passes maxSize the least
 * recently used entries are removed.
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(0, 0.75f, true);
    private long size;
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File[] keyFiles = directory.listFiles((dir, name) -> name.endsWith(".key"));
        if (keyFiles != null) {
            Arrays.sort(keyFiles, Comparator.comparingLong(File::lastModified));
            for (File keyFile : keyFiles) {
                String key = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8);
                long[] lengths = new long[valueCount];
                boolean complete = true;
                for (int i = 0; i < valueCount; i++) {
                    File value = cache.valueFile(key, i);
                    complete &= value.isFile();
                    lengths[i] = value.length();
                }
                if (complete) {
                    cache.entries.put(key, lengths);
                    for (long length : lengths) {
                        cache.size += length;
                    }
                } else {
                    cache.deleteFiles(key);
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized boolean exist(String key) {
        return !closed && entries.containsKey(key);
    }

    /** The entry's values, or null when there is none. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        long[] lengths = entries.get(key);
        if (lengths == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            ins[i] = new FileInputStream(valueFile(key, i));
        }
        return new Snapshot(ins, lengths.clone());
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        long[] lengths = entries.remove(key);
        if (lengths == null) {
            return false;
        }
        for (long length : lengths) {
            size -= length;
        }
        deleteFiles(key);
        return true;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() throws IOException {
        closed = true;
    }

    /** Closes the cache and deletes everything in its directory. */
    public synchronized void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        entries.clear();
        size = 0;
    }

    private synchronized void commit(String key, File[] temps) throws IOException {
        checkNotClosed();
        long[] old = entries.remove(key);
        if (old != null) {
            for (long length : old) {
                size -= length;
            }
        }
        long[] lengths = new long[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File value = valueFile(key, i);
            if (temps[i] == null) {
                if (old == null) {
                    deleteFiles(key);
                    throw new IOException("value " + i + " of a new entry was not written");
                }
            } else {
                value.delete();
                if (!temps[i].renameTo(value)) {
                    throw new IOException("cannot write " + value);
                }
            }
            lengths[i] = value.length();
            size += lengths[i];
        }
        Files.write(new File(directory, name(key) + ".key").toPath(), key.getBytes(StandardCharsets.UTF_8));
        entries.put(key, lengths);
        trimToSize();
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, long[]>> eldest = entries.entrySet().iterator();
        List<String> removed = new ArrayList<>();
        while (size > maxSize && eldest.hasNext()) {
            Map.Entry<String, long[]> entry = eldest.next();
            for (long length : entry.getValue()) {
                size -= length;
            }
            removed.add(entry.getKey());
            eldest.remove();
        }
        for (String key : removed) {
            deleteFiles(key);
        }
    }

    private void deleteFiles(String key) {
        new File(directory, name(key) + ".key").delete();
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, name(key) + "." + index);
    }

    private static String name(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** The values of one entry as they were when it was read. */
    public final class Snapshot {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }
    }

    /** Writes an entry's values; they replace the entry on commit(). */
    public final class Editor {
        private final String key;
        private final File[] temps = new File[valueCount];

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            temps[index] = new File(directory, name(key) + "." + index + ".tmp");
            return new FileOutputStream(temps[index]);
        }

        public void commit() throws IOException {
            DiskLruCache.this.commit(key, temps);
        }

        public void abort() {
            for (File temp : temps) {
                if (temp != null) {
                    temp.delete();
                }
            }
        }
    }
}

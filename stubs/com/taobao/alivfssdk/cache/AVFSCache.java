// Stand-in for AliVFS's AVFSCache (com.taobao.alivfssdk.cache): a module's cache, kept in memory
// for the life of the process. Streams are kept as their bytes (read back only as streams); an
// object's length is its serialized size (0 when it can't be serialized).
package com.taobao.alivfssdk.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;

public class AVFSCache {

    private final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();
    private AVFSCacheConfig config = AVFSCacheConfig.newDefaultConfig();

    private final IAVFSCache fileCache = new IAVFSCache() {
        @Override
        public boolean setObjectForKey(String key, Object value) {
            if (key == null || value == null) {
                return false;
            }
            entries.put(key, value);
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T objectForKey(String key) {
            Object value = key == null ? null : entries.get(key);
            return value instanceof StreamBytes ? null : (T) value;
        }

        @Override
        public boolean setStreamForKey(String key, InputStream value) {
            if (key == null || value == null) {
                return false;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = value.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                entries.put(key, new StreamBytes(out.toByteArray()));
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public InputStream inputStreamForKey(String key) {
            Object value = key == null ? null : entries.get(key);
            return value instanceof StreamBytes ? new ByteArrayInputStream(((StreamBytes) value).bytes) : null;
        }

        @Override
        public long lengthForKey(String key) {
            Object value = key == null ? null : entries.get(key);
            if (value == null) {
                return -1;
            }
            if (value instanceof StreamBytes) {
                return ((StreamBytes) value).bytes.length;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ObjectOutputStream objects = new ObjectOutputStream(out)) {
                    objects.writeObject(value);
                }
                return out.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public boolean removeObjectForKey(String key) {
            return key != null && entries.remove(key) != null;
        }

        @Override
        public void clearMemCache() {
        }
    };

    /** What a stream was written as: read back as a stream, not as an object. */
    private static final class StreamBytes {
        final byte[] bytes;

        StreamBytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public AVFSCache moduleConfig(AVFSCacheConfig config) {
        this.config = config;
        return this;
    }

    public IAVFSCache getFileCache() {
        return fileCache;
    }
}

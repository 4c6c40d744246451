/*
 * Reads, writes and deletes files for the persistent store, guarding reads with a shared
 * FileChannel lock and writes with an exclusive one. read returns the whole file or null. write
 * replaces the content, cuts the file to the buffer's capacity, and deletes the file on most
 * failures, but turns an out-of-space IOException into NotEnoughSpace. The delete overloads remove
 * directories depth-first.
 */
package com.taobao.persistentstore;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileAccesser {
    private static final String TAG = "FileAccesser";

    protected static boolean hasFile(String pathname) {
        File file = new File(pathname);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the file is missing, the lock cannot be taken, or any exception occurs.
     */
    protected static byte[] read(String pathname) {
        long start = System.currentTimeMillis();
        if (!hasFile(pathname)) {
            return null;
        }

        RandomAccessFile rfile = null;
        FileLock lock = null;
        FileChannel chan = null;
        try {
            rfile = new RandomAccessFile(pathname, "rw");
            chan = rfile.getChannel();
            try {
                // A shared lock over the file's current size; FileChannel.lock blocks until any
                // conflicting lock held by another process is released.
                lock = chan.lock(0, chan.size(), true);
            } catch (IOException e) {
                Log.i(FileAccesser.TAG, "read tryLock Failed! " + e.getMessage());
            }
            if (lock == null) {
                return null;
            }
            // The whole file is read into one heap buffer with a single read call, and the size is
            // cast to int.
            ByteBuffer buffer = ByteBuffer.allocate((int) chan.size());
            chan.read(buffer);
            Log.d(FileAccesser.TAG, "read time cost:" + (System.currentTimeMillis() - start));
            return buffer.array();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (rfile != null) {
                try {
                    rfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (chan != null) {
                try {
                    chan.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected static boolean write(String pathname, ByteBuffer bytes) throws NotEnoughSpace {
        long start = System.currentTimeMillis();
        FileLock lock = null;
        RandomAccessFile rfile = null;
        FileChannel chan = null;
        File file = null;
        try {
            file = new File(pathname);
            if (!file.exists()) {
                // Creates missing parent directories and an empty file first, so a first write to
                // a new path can succeed.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            rfile = new RandomAccessFile(pathname, "rw");
            chan = rfile.getChannel();
            try {
                // The no-argument lock is exclusive and covers the whole file, so readers and
                // other writers wait on it.
                lock = chan.lock();
            } catch (IOException e) {
                Log.i(FileAccesser.TAG, "write Lock Failed! " + e.getMessage());
            }
            if (lock == null) {
                return false;
            }
            // Writing starts from the buffer's start, whatever its position was before.
            bytes.position(0);
            chan.write(bytes);
            chan.force(true);
            // Cuts off the old tail when new content is shorter; an old 100-byte file written with
            // a 40-byte buffer ends at 40 bytes.
            chan.truncate(bytes.capacity());
            Log.d(FileAccesser.TAG, "write time cost:" + (System.currentTimeMillis() - start));
            return true;
        } catch (IOException e) {
            // Full storage is detected by "ENOSPC" in the message; the file is kept and the caller
            // gets NotEnoughSpace instead of false.
            if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                throw new NotEnoughSpace("not enouth space in flash");
            } else {
                if (file != null) {
                    // Any other IOException deletes the file before returning false.
                    file.delete();  // 需要先删除文件再退出
                }
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();  // 需要先删除文件再退出
            }
            return false;
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (rfile != null) {
                try {
                    rfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (chan != null) {
                try {
                    chan.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns false for a missing path. Children are deleted before the directory because
     * File.delete fails on a non-empty directory, and the short-circuit stops deleting further
     * children after the first failure.
     */
    protected static boolean delete(String pathname) {
        File file = new File(pathname);
        if(!file.exists()) {
            return false;
        }
        boolean flag = true;
        if(file.isDirectory()) {
            for (File sub : file.listFiles()) {
                flag = flag && delete(sub);
            }
        }
        return flag && file.delete();
    }

    /**
     * Returns false for null or a missing file; otherwise uses the same depth-first removal as the
     * path overload.
     */
    protected static boolean delete(File file) {
        if(file != null && file.exists()) {
            if(file.isDirectory()) {
                boolean flag = true;
                for (File sub : file.listFiles()) {
                    flag = flag && delete(sub);
                }
                return flag && file.delete();
            } else {
                return file.delete();
            }
        }
        return false;
    }

}

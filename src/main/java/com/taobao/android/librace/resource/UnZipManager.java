/*
 * Extracts downloaded resource zips and copies assets to local storage. doUnZipFile derives a
 * per-URL directory under race_res, and unZipFile runs unzip on a background AsyncTask while
 * holding LOCK, so two unZipFile extractions never run at once, then reports on the main thread
 * through UnZipListener. doUnZipFile's listener forwards the directory path, or an empty string on
 * failure, to the native callback. unzip wipes the target before extracting and rejects entries
 * that resolve outside it. upZipFile is a separate extractor that re-decodes entry names as GB2312
 * and rejects names with a ".." segment.
 */
package com.taobao.android.librace.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.taobao.android.librace.util.MD5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * unzip
 */
@SuppressLint("StaticFieldLeak")
public class UnZipManager {
    /**
     * Held around each background unzip so concurrent unZipFile calls extract one at a time.
     */
    private static final Object LOCK = new Object();
    private static final String TAG = "RaceDownLoader";
    private static volatile UnZipManager instance = null;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static UnZipManager getInstance() {
        if (instance == null) {
            synchronized (UnZipManager.class) {
                if (instance == null) {
                    instance = new UnZipManager();
                }
            }
        }

        return instance;
    }

    private UnZipManager() {

    }

    /**
     * 把zip解压到缓存目录，结果通过native回调返回
     *
     */
    public static void doUnZipFile(String zipPath, String cacheDirectory, String url, final long callBackFuncPtr) {

        // Same path formula as RaceDownLoader.isExistZipCacheFile, so a later existence check
        // finds this directory.
        String localPath = cacheDirectory + "/race_res" + "/" + MD5Utils.encrypt(url);

        File zip = new File(zipPath);
        File targetDir = new File(localPath);
        // unZipFile does nothing when targetDir is missing, so it is created first.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        unZipFile(zip, url, targetDir, new UnZipListener() {
            @Override
            public void unZipSuccess(UnZipEvent unZipEvent) {
                // onPostExecute only calls unZipSuccess with a non-null targetDir.
                if (unZipEvent.targetDir != null) {
                    RaceResourceManager.runCallBackFunc(callBackFuncPtr, unZipEvent.targetDir.getAbsolutePath());
                    Log.v(TAG, "UnZipSuccess :" + unZipEvent.url + " " + unZipEvent.targetDir);
                }
            }

            @Override
            public void unZipFailure(UnZipEvent unZipEvent) {
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, "");
                Log.e(TAG, "UnZipFailure!");
            }
        });
    }

    /**
     * 提取出来的解压方法。
     *
     * @param zip       zip file to unzip
     * @param url       download zip url
     * @param targetDir target directory to unzip into, must exist
     * @param listener  handle the unzip result
     */
    public static void unZipFile(final File zip, final String url, final File targetDir, final UnZipListener listener) {
        // When either is missing no task starts and the listener is never called, so doUnZipFile's
        // native callback does not run.
        if (!zip.exists() || !targetDir.exists()) {
            return;
        }

        new AsyncTask<Void, Void, UnZipEvent>() {
            @Override
            public UnZipEvent doInBackground(Void... params) {
                File f = null;
                // An IOException, including a rejected entry, leaves f null, which becomes a
                // failure event.
                synchronized (LOCK) {
                    try {
                        f = unzip(zip, targetDir, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Failure is signalled by a null targetDir in the event; url is dropped too.
                if (f == null || !f.exists() || !f.isDirectory()) {
                    return new UnZipEvent(null, null);
                } else {
                    return new UnZipEvent(f, url);
                }
            }

            @Override
            protected void onPostExecute(UnZipEvent result) {
                // A null listener is allowed; the result is then discarded.
                if (listener == null) {
                    return;
                }

                if (result.targetDir == null) {
                    listener.unZipFailure(result);
                } else {
                    listener.unZipSuccess(result);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 把zip文件解压到指定的文件夹,仅当目标文件夹存在时，执行动作
     *
     * @param zip       zip file to unzip
     * @param targetDir target directory to unzip into
     * @param clean     whether to clean out (delete) the target directory beforehand
     */
    public static File unzip(final File zip, final File targetDir, boolean clean)
            throws IOException {
        // Returns null rather than creating the directory when targetDir is missing or is a plain
        // file.
        if (targetDir.exists() && targetDir.isDirectory()) {
            return unzipUnchecked(zip, targetDir, clean);
        } else {
            return null;
        }
    }

    /**
     * 把zip文件解压到指定的文件夹
     *
     * @param zip       zip file to unzip
     * @param targetDir target directory to unzip into
     * @param clean     whether to clean out (delete) the target directory beforehand
     */
    public static File unzipUnchecked(final File zip, final File targetDir, boolean clean)
            throws IOException {
        // With clean, targetDir itself is deleted and then recreated by the mkdir below, which
        // makes only the last level, so its parent must exist.
        if (clean) {
            deleteRecursive(targetDir);
        }
        if (!targetDir.exists() && !targetDir.isDirectory()) {
            targetDir.mkdir();
        }

        ZipInputStream is = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Canonical form resolves ".." segments and symlinks, so the prefix check below
            // compares real locations.
            String targetPath = targetDir.getCanonicalPath();
            while ((entry = is.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                // 拒绝通过 ".." 等跳出目标目录的条目
                String filePath = file.getCanonicalPath();
                // The separator suffix stops sibling directories from matching: with target
                // /data/res, "a.png" gives /data/res/a.png and passes, while "../x" (/data/x) and
                // "../res2/a.png" (/data/res2/a.png) are rejected.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                // Directory entries create themselves and file entries create their parent, since
                // a zip need not list directories before the files in them.
                File dir = entry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
                if (entry.isDirectory()) {
                    continue;
                }
                // The ZipInputStream is not closed here; read returns -1 at the end of the current
                // entry, and the next getNextEntry moves on to the following one.
                FileOutputStream fout = new FileOutputStream(file);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout);
                try {
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                    }
                } finally {
                    bufferedOutputStream.close();
                }
            }
        } finally {
            is.close();
        }
        return targetDir;
    }

    /**
     * Directory entries are built by string concatenation with folderPath, so folderPath needs a
     * trailing separator for them, while file entries go through getRealFileName, which joins with
     * File. Returns 0 whenever it does not throw.
     */
    public static int upZipFile(File zipFile, String folderPath) throws ZipException,
            IOException {
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            // Any entry with a ".." segment aborts the whole extraction, closing the zip first;
            // entries already written stay on disk.
            if (hasParentSegment(ze.getName())) {
                zfile.close();
                throw new IOException("Entry is outside of the target dir: " + ze.getName());
            }
            if (ze.isDirectory()) {
                Log.d("upZipFile", "ze.getName() = " + ze.getName());
                String dirstr = folderPath + ze.getName();
                // Reinterprets the name: the bytes obtained as ISO-8859-1 are decoded as GB2312,
                // the same step getRealFileName applies per segment.
                dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "str = " + dirstr);
                new File(dirstr).mkdir();
                continue;
            }
            Log.d("upZipFile", "ze.getName() = " + ze.getName());
            OutputStream os =
                    new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath,
                            ze.getName())));
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen = 0;
            while ((readLen = is.read(buf, 0, 1024)) != -1) {
                os.write(buf, 0, readLen);
            }
            is.close();
            os.close();
        }
        zfile.close();
        Log.d("upZipFile", "finishssssssssssssssssssss");
        return 0;
    }

    /**
     * Splits on forward or back slash and looks for an exact ".." segment: "a/../b" and "a\.."
     * give true, "a..b" and "..a/b" give false.
     */
    private static boolean hasParentSegment(String name) {
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir     指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // Splits only on '/', creates every directory segment under baseDir, and returns the file
        // for the last segment without creating it; e.g. ("/out", "img/x/a.png") makes /out/img/x
        // and returns /out/img/x/a.png. Each segment is re-decoded from ISO-8859-1 bytes to
        // GB2312, and a failed decode keeps the segment as it was.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            Log.d("upZipFile", "1ret = " + ret);
            if (!ret.exists()) {
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            Log.d("upZipFile", "2ret = " + ret);
            return ret;
        }
        // A name with no '/' lands directly under baseDir after the same re-decoding.
        try {
            absFileName = new String(absFileName.getBytes("8859_1"), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new File(ret, absFileName);
    }

    /**
     * Walks asset paths recursively: a non-empty listing counts as a directory, which is created
     * and walked, and an empty one as a file, which is copied. An exception is printed and ends
     * only the call where it happened, so sibling entries still copy.
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//递归创建目录
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children are deleted before their directory, since File.delete fails on a
     * non-empty directory. A null listFiles result skips the children, and delete results are
     * ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns true when there is nothing to delete (a missing path or a directory), and false only
     * for null or a failed delete.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return true;
    }

    /**
     * A null targetDir means failure; on success it holds the extracted directory and the source
     * url.
     */
    public static class UnZipEvent {
        public File targetDir;
        public String url;

        public UnZipEvent(File targetDir, String url) {
            super();
            this.targetDir = targetDir;
            this.url = url;
        }
    }

    public interface UnZipListener {
        void unZipSuccess(UnZipEvent event);

        void unZipFailure(UnZipEvent event);
    }
}

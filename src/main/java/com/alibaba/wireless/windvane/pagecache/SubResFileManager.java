/*
 * Keeps downloaded subresource files on disk and indexes them by url in a size-bounded LRU cache
 * backed by the database records. Construction loads all records oldest first and keeps only those
 * whose file still exists. It drops records for missing files and deletes stray files in the
 * subresource directory. init can wipe that directory first when configuration asks for it. Saves
 * run on a single background thread: the file is written, the url's record is replaced, and the
 * entry is put into the cache, where eviction deletes both the file and its record.
 */
package com.alibaba.wireless.windvane.pagecache;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.monitor.ConfigDataUtil;
import com.alibaba.wireless.windvane.pagecache.downloader.SDCardUtil.FileInfo;
import com.alibaba.wireless.windvane.pagecache.downloader.SDCardUtil.SubResFileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubResFileManager {

    private SubResCacheDao mDao;
    /**
     * Maps url to file info, weighted by file length in bytes, with a 30 MB total capacity.
     */
    private LruCache<String, FileInfo> mAllFile;
    private static SubResFileManager mInstance;
    /**
     * Set only after the first construction finishes; checkInit uses it to build the singleton on
     * demand.
     */
    private static boolean isInit;
    /**
     * A single worker thread, so saves run one at a time in submission order.
     */
    ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();
    // diagnose
    private static DPath mDPath;
    /**
     * Diagnostic path named SUBRES, created on first use and shared by all logging here.
     */
    private static DPath getDPath() {
        if (mDPath == null) {
            mDPath = AliWvAppMgr.getInstance().getDiagnoseModule().createPath("SUBRES");
        }
        return mDPath;
    }

    private SubResFileManager() {
        Log.i("SubResFileManager","SubResFileManager init");
        mDao = SubResCacheDao.getSubResCacheDao();
        // getAllData returns null when there are no rows; initLRU treats that like an empty list.
        List<FileInfo>allData = mDao.getAllData();
        initLRU(allData);
        SubResourceCacheManager.getInstance().forcecheck();
        Log.i("SubResFileManager","SubResFileManager init end");
    }

    public static void init() {
        //缓存的清理逻辑放到单例的创建之前
        clearCache();
        // The directory is wiped before the constructor runs, so the loaded records see the files
        // as already missing and get dropped.
        getInstance();
    }

    /**
     * 判断是否需要清除缓存
     *
     * 如需要则删除子资源目录下所有文件
     */
    private static void clearCache() {
        // Only direct children are deleted; File.delete does not remove a subdirectory that still
        // has contents.
        boolean isClearCache = ConfigDataUtil.isNeedClearFastCache();
        if (isClearCache) {
            File subResDir = SubResFileUtil.getSubResourceDir();
            if (subResDir.exists() && subResDir.isDirectory()) {
                File[] childFiles = subResDir.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    return;
                }
                for (File childFile : childFiles) {
                    childFile.delete();
                }
            }
        }
    }

    /**
     * When the singleton is missing, the stack trace is sent to the diagnostic path to record
     * which caller triggered the late init.
     */
    private synchronized void checkInit(){
        if(!isInit){
            Log.i("SubResFileManager","SubResFileManager init");
            getDPath().d("SubResFileManager", "is not init");
            getDPath().d("SubResFileManager", Log.getStackTraceString(new Exception()));
            init();
        }
    }

    public static synchronized SubResFileManager getInstance() {
        if(mInstance == null) {
            // The construction time is recorded as the initSubResFileManager phase of the
            // diagnostic path.
            getDPath().startPhase("initSubResFileManager");
            mInstance = new SubResFileManager();
            getDPath().finish(true);
            isInit = true;
        }
        return mInstance;
    }

    private void logFILE() {
        File[] allFile= SubResFileUtil.getSubResourceDir().listFiles();
        for(int i=0; i< allFile.length;i++){
            Log.i("FileDownloader", " allfile " + allFile[i].getName());
        }
    }

    /**
     * Reads any declared field by reflection; each listed failure is printed and turned into a
     * null return.
     */
    public static Object fieldGet(Class<?> cls, Object obj, String fieldName){
        try {
            Field f = cls.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(obj);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;

    }

    public List<String> getUrlList() {
        checkInit();
        if(mAllFile == null){
            return new ArrayList<>();
        }
        List<String>urlList = new ArrayList<>();
        try {


           // Reads LruCache's internal map field; if it cannot be read, m is null, the loop throws
           // inside the try, and an empty list is returned.
           LinkedHashMap<String, FileInfo> m = (LinkedHashMap<String, FileInfo>)fieldGet(LruCache.class, mAllFile, "map");
           // Keys come in the map's iteration order, which for this access-ordered map is least
           // recently used first.
           for(Map.Entry<String, FileInfo> entry:m.entrySet()){
               urlList.add(entry.getKey());
           }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return urlList;

    }

    private synchronized void initLRU(List<FileInfo> data) {
        File[] allFile= SubResFileUtil.getSubResourceDir().listFiles();
        // init LRUCache
        //30MB的lrucache
        mAllFile = new LruCache<String, FileInfo>(30* 1024 * 1024) {
            @Override
            protected int sizeOf(String key, FileInfo value) {
                return (int) value.getLength();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, FileInfo oldValue, FileInfo newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // evicted is true only when capacity forces an entry out; replacing a url with put
                // or removing it explicitly does not delete any file here.
                if (evicted) {
                    deleteFile(key, oldValue);
                }
            }
        };

        // With no records, every file in the directory is treated as orphaned and deleted.
        if (data == null || data.size() == 0) {
            //没有数据，清除本地文件
            deleteAllFile(allFile);
            return;
        }
        HashSet<String> allValidFile = new HashSet<>();
        for(int i = 0; i < data.size(); i++){
            FileInfo info = data.get(i);
            String path = info.getPath();
            // A record whose file has vanished is dropped from the database and never enters the
            // cache.
            if(new File(path).exists()){
                allValidFile.add(path);
                Log.i("FileDownloader", " init " + info.getUrl());
                // Records arrive oldest first; if their total exceeds 30 MB, the oldest are
                // evicted during this loop, which deletes their files and records.
                mAllFile.put(info.getUrl(), info);
            }else{
                mDao.deletePageInfo(info.getUrl());
            }
        }

        // 清除无效文件
        deleteUnusefulFile(allFile, allValidFile);


    }

    /** 删除无效文件
     * @param files 文件目录的所有文件
     * @param filePaths 有效文件路径列表
     */
    private void deleteUnusefulFile(File[] files, HashSet<String> filePaths) {
        // If no record had a surviving file, the set is empty and this method deletes nothing.
        if (filePaths == null || filePaths.size() == 0 || files == null || files.length == 0) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            String path = files[i].getAbsolutePath();
            // Matches on absolute paths, so it works only when the stored paths are absolute as
            // well.
            if (!filePaths.contains(path)) {
                //需要清除缓存
                File file = new File(path);
                file.delete();
            }
        }
    }


    private void deleteAllFile(File[] files){
        if(files != null && files.length > 0){
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if(file != null && file.exists()){
                    file.delete();
                }
            }
        }
    }

    private synchronized void deleteFile(String url, FileInfo info){
        String path = info.getPath();
        deleteFile(url, path);
    }

    private void deleteFile(String url, String path) {
        File file = new File(path);
        file.delete();
        // Clears every database row for the file, not just the row for this url.
        mDao.deletePageInfoByPath(path);
        Log.i("FileDownloader", " deleteFile " + url);
    }



    public void saveFile(final String url, final byte[] bytes, final int length, final String mimetype, final Map<String, String> headers) {
        checkInit();
        if(mAllFile == null) {
            return;
        }
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // Locks on the class object, not the instance, so saves also serialize with the
                // static synchronized getInstance.
                synchronized (SubResFileManager.class) {

                    FileInfo info = new FileInfo();
                    info.setMimeType(mimetype);
                    info.setLength(length);
                    info.setHeaders(headers);

                    // If the write gives no file, or the file does not exist, neither the database
                    // nor the cache is touched.
                    File fileResult = SubResFileUtil.saveSubResource(url, bytes, length);
                    if (fileResult != null && fileResult.exists()) {

                        info.setPath(fileResult.getAbsolutePath());
                        info.setUrl(url);
                        try {
                            // Deleting before inserting keeps one row per url when the same url is
                            // saved again.
                            mDao.deletePageInfo(url);
                            mDao.addPageInfo(info);
                            // put may evict older entries, deleting their files and records on
                            // this worker thread.
                            mAllFile.put(url, info);
                            Log.i("FileDownloader", " saveFile " + url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("SubException", e.toString());
                        }
                    }

                }
            }
        });
    }


    public synchronized FileInfo  getFileInfo(String url) {
        checkInit();
        if(mAllFile != null && !TextUtils.isEmpty(url)){
            // get also marks the url as most recently used, which delays its eviction.
            return mAllFile.get(url);
        }else{
            return null;
        }
    }
}

/*
 * Loads remote Weex template text by URL into an in-memory LRU cache, merging concurrent requests
 * for the same URL and keeping a per-URL store time in SharedPreferences to decide when a cached
 * file has expired. renderRemote runs the expiry check only on the first request for a URL in this
 * helper. When the template has expired or a download is forced, it renames the existing cached
 * file to a .tmp copy, and that copy is read as a fallback when the download returns no path.
 * recordTask queues listeners per URL and starts a single download, asyncReadFileToMem reads the
 * file off the main thread and fills the cache, and notifyTask or notifyFail calls every queued
 * listener and clears the queue. getMemTpl then serves the cached text.
 */
package com.taobao.message.container.ui.component.weex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.cache.CacheManager;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  weex remote template
 *
 */
public class WeexTemplateHelper {
    private static final String SP_NAME_MSGCENTER_WEEX_TEMPLATE = "msgcenter_weex_tpl";
    /**
     * Prefix of the store-time key; the MD5 string of the URL is appended to it.
     */
    private static final String KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX = "msgcenter_weex_tpl_s#";
    /**
     * 24*60*60*1000 = 86,400,000 ms, one day; the product fits in an int before it is widened to
     * long.
     */
    private static final long WEEX_ALL_TIMEOUT_DEFAULT = 24*60*60*1000;
    private static final String TAG = "WeexTemplateHelper";
    private boolean mIsDestory = false;
    private SharedPreferences mSharedPreferences;
    /**
     * URLs that have already had their expiry check in this instance; later requests for them go
     * straight to recordTask.
     */
    private Set<String> mFirstUrlSet = new HashSet<>();
    private long mTimeout = WEEX_ALL_TIMEOUT_DEFAULT;
    /**
     * Pending listeners per URL; a key is present only while a fetch for it is in flight, and the
     * first listener queued starts that fetch.
     */
    private Map<String, List<TaskListener>> mRecordMap = new HashMap<>();


    /**
     * Keyed by URL and holding template text; sizeOf is not overridden, so each entry counts as
     * one and cacheSize is a number of templates.
     */
    private LruCache<String, String> mTplMemCache;

    /**
     * Starts a download with no listener and deletes the URL's store time, so the next first-time
     * renderRemote for that URL finds no timestamp and treats the template as expired.
     */
    public static void updateTemplateToLocal(String url){
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common","weex_tpl",url,null);
        SharedPreferences sp = Env.getApplication().getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE,Context.MODE_PRIVATE);
        if(null != sp){
            sp.edit()
                    .remove(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(url))
                    .apply();
        }
    }

    public WeexTemplateHelper(){
        // Holds up to 50 templates in memory.
        this(50);
    }
    public WeexTemplateHelper(int cacheSize){
        mTplMemCache = new LruCache<>(cacheSize);
    }

    public void renderRemote(final Context context, final String url, boolean forceDownload, TaskListener taskListener){
        final boolean finalTmpExist;
            if(!mFirstUrlSet.contains(url)){
                // An expired store time forces a refresh even when forceDownload is false.
                boolean forceRemote = forceDownload || !isInCacheTime(context,url);
                if(forceRemote){
                    MessageLog.d(TAG,"timeout download");
                    String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                    String localPath = CacheManager.getInstance().getLocalDir("common","weex_tpl")
                            + File.separator + fileName;
                    File file = new File(localPath);
                    boolean tmpExist = false;
                    if(file.exists()){
                        String tmpLocalPath = CacheManager.getInstance().getLocalDir("common","weex_tpl")
                                + File.separator + fileName + ".tmp";
                        File tmpFile = new File(tmpLocalPath);
                        // Moving the file aside instead of deleting it keeps the old template
                        // available as a fallback; tmpExist is true only if the rename succeeded.
                        if(file.renameTo(tmpFile)) {
                            tmpExist = true;
                        }
                    }
                    finalTmpExist = tmpExist;
                }else{
                    finalTmpExist = false;
                }
                // Recorded whether or not a refresh happened, so the expiry check and the rename
                // run at most once per URL for this helper.
                mFirstUrlSet.add(url);
            }else{
                finalTmpExist =false;
            }
            MessageLog.d(TAG,"asyncGetRemotePath");
            // If a fetch for this URL is already pending, the wrapper joins that fetch instead of
            // starting another.
            recordTask(url, new TaskListener() {
                @Override
                public void onFinish(String localPath) {
                    // notifyTask passes the URL as localPath, so this lookup finds the text that
                    // asyncReadFileToMem stored under the URL; a missing or empty entry is only
                    // logged, and the caller's listener is not called.
                    if(!TextUtils.isEmpty(mTplMemCache.get(localPath))){
                        MessageLog.d(TAG,"TaskListener onFinish: ",localPath);
                        // The store time is written only after a refresh that moved an old file
                        // aside, which restarts the timeout window; the key is built from the URL
                        // that was passed in, matching the key that isInCacheTime reads.
                        if(finalTmpExist){
                            if(null == mSharedPreferences) {
                                mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, context.MODE_PRIVATE);
                            }
                            SharedPreferences.Editor edit =  mSharedPreferences.edit();
                            edit.putLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(localPath), System.currentTimeMillis());
                            edit.apply();
                        }
                        if(taskListener!=null) {
                            taskListener.onFinish(localPath);
                        }
                    }else{
                        MessageLog.e(TAG,"TaskListener onFinish error: ",localPath);
                    }
                }

                @Override
                public void onFail() {
                    if(taskListener!=null) {
                        taskListener.onFail();
                    }
                }
            });
    }

    /**
     * 记录任务
     */
    private void recordTask(String url, TaskListener taskListener){
        if(mRecordMap.containsKey(url)){
            mRecordMap.get(url).add(taskListener);
        }else{
            List<TaskListener> taskListeners = new ArrayList<>();
            taskListeners.add(taskListener);
            mRecordMap.put(url,taskListeners);
            getRemoteTextTask(url);

        }
    }

    private void notifyTask(String url){
        // Each listener receives the URL, not a file path; the entry is removed afterwards so that
        // the next request for the URL starts a new fetch.
        for (TaskListener listener: mRecordMap.get(url)){
            listener.onFinish(url);
        }
        mRecordMap.remove(url);
    }

    private void notifyFail(String url){
        for (TaskListener listener: mRecordMap.get(url)){
            listener.onFail();
        }
        mRecordMap.remove(url);
    }


    private void getRemoteTextTask(final String url){
        MessageLog.d(TAG,"getRemoteTextTask");
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "weex_tpl", url,
                new ResourceCacheHelper.CacheListener() {
                    @Override
                    public void onGetFinished(@NonNull String s, @Nullable final String localPath) {
                        if (!TextUtils.isEmpty(localPath)) {
                            MessageLog.d(TAG,"read file: ", localPath," url: ",url);
                            asyncReadFileToMem(url,localPath);
                        }else{
                            MessageLog.d(TAG,"read tmp file: ", localPath," url: ",url);
                            // 从缓存中获取
                            String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                            String tmpLocalPath = CacheManager.getInstance().getLocalDir("common","weex_tpl") + File.separator + fileName + ".tmp";
                            asyncReadFileToMem(url,tmpLocalPath);
                        }
                    }
                });
    }
    private void asyncReadFileToMem(String url, @NonNull String localPath){
        new AsyncTask<Void,Void,Void>(){
            String text;
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread, while onPostExecute runs on the main thread, so cache
                // writes and listener calls happen there.
                text = FileUtil.readTextFile(localPath);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Empty text fails all queued listeners whether or not destroy was called.
                if(TextUtils.isEmpty(text)){
                    // 异常情况
                    notifyFail(url);
                    return;
                }
                if(!mIsDestory) {
                    mTplMemCache.put(url, text);
                    notifyTask(url);
                }
            }
        }.execute();


    }

    private boolean isInCacheTime(Context context, String url){
        if(null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, context.MODE_PRIVATE);
        }
        long timeStamp = mSharedPreferences.getLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(url), Long.MIN_VALUE);
        long timeOut = mTimeout;
        // Example with the default one-day timeout: a template stored at time T is in cache time
        // for a request at T+1h and expired for one at T+25h. A missing key yields Long.MIN_VALUE,
        // whose sum with a positive timeout stays far below the current time, so the template
        // counts as expired.
        if (System.currentTimeMillis() < timeStamp + timeOut){
            MessageLog.d(TAG,"in cache time: ", url);
            return true;
        }
        MessageLog.d(TAG,"not in cache time", url);
        return false;
    }

    /**
     * Read by later isInCacheTime calls, so it only affects URLs that have not yet been checked by
     * this helper.
     */
    public void setTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    public long getTimeout(){
        return mTimeout;
    }


    public boolean isDestory() {
        return mIsDestory;
    }

    /**
     * Returns null until a read for the URL has completed in this helper.
     */
    public String getMemTpl(String url){
        return mTplMemCache.get(url);
    }

    /**
     * 销毁
     */
    public void destroy(){
        // Only stops later reads from filling the cache and notifying listeners; running tasks are
        // not cancelled and the cache is not cleared.
        mIsDestory = true;
    }

    public interface TaskListener{
        /**
         * When called through notifyTask, the argument is the URL that keys the memory cache.
         */
        public void onFinish(String localPath);
        public void onFail();
    }
}

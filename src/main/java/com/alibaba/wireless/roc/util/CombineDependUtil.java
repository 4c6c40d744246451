/*
 * Builds one merged JS string from a page's combine dependencies. Entries with inline template
 * text are used as they are. Other entries are first looked up in a two-level memory cache: an LRU
 * of strings whose removed entries move into a soft-reference map. Entries that miss are loaded
 * from the component store by parallel tasks that the caller waits for on a latch. URLs still
 * missing after that are ensured in one batch and then read again while appending. Each call also
 * records its CDN URLs in a shared static list, which preloadMemoryCache later uses to warm the
 * cache.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class CombineDependUtil {

    public static int MAX_CORE_BUNDLE_SIZE = 30;
    public static final int DEFAULT_MAX_NUM_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * Gives at least 5 threads: 8 processors give 8, and 4 processors give 5.
     */
    private static final int DEFAULT_POOL_SIZE = DEFAULT_MAX_NUM_THREADS<=5?5:DEFAULT_MAX_NUM_THREADS;
    /**
     * Second-level cache, filled only by entryRemoved of coreBundleCache. Soft references let the
     * GC reclaim bundles that the LRU dropped, and getMemoryCache treats a cleared reference as a
     * miss.
     */
    private static Map<String,SoftReference<String>> zcacheBundles = new ConcurrentHashMap<String, SoftReference<String>>();
    /**
     * Holds the CDN URLs seen by the most recent getJsBundle call. The list is cleared and
     * refilled on every call and read by preloadMemoryCache.
     */
    private static List<String> preloadUrls = new ArrayList<String>();
    /**
     * Initial capacity of the StringBuilder that collects the merged bundle.
     */
    public static int STRING_BUFF_SIZE = 16;  // string builder append jsbundle 

    public CombineDependUtil() {
    }

    /**
     * One task runs for each dependency that missed the memory cache. It always counts the latch
     * down, even when dependDO is null, so that the await in getJsBundle can return. A URL that is
     * still unresolved after the store lookup goes into templateIds for the batch request.
     */
    private static class LoadJsTask implements Runnable {
        CombineDependDO dependDO;
        DPath dPath;
        List<String> templateIds;
        CountDownLatch latch;

        public LoadJsTask(CombineDependDO dependDO, DPath dPath, List<String> templateIds, CountDownLatch latch) {
            super();
            this.dependDO = dependDO;
            this.dPath = dPath;
            this.templateIds = templateIds;
            this.latch = latch;
        }

        @Override
        public void run() {
            if( dependDO != null) {
                loadCacheJsBundle( dependDO,  dPath);
                if(TextUtils.isEmpty(dependDO.getLocalTempJsbundle())) {
                    // templateIds is a synchronized list because several tasks add to it at the
                    // same time.
                    templateIds.add(dependDO.getCdnurl());
                }
            }
            latch.countDown();
        }
    }

    /**
     * Only changes the LRU when the argument differs from MAX_CORE_BUNDLE_SIZE. The new capacity
     * is newCacheSize * 60 * 1000; for example 20 gives 1,200,000, which is logged as 1171 Kb.
     * Shrinking the LRU evicts entries, and those entries move into zcacheBundles.
     */
    public static void resizeCacheSize(int newCacheSize){
        if(MAX_CORE_BUNDLE_SIZE != newCacheSize) {
            int size = newCacheSize * 60 * 1000;
            Log.d("CombineDependUtil","resizeCacheSize : "+size/1024+" Kb");
            coreBundleCache.resize(size);
        }
    }
    public static void setBundleUrls(List<String> bundleUrls) {
    }

    public static String getJsBundle(PageConfigDO pcdo, DPath dPath){
        return getJsBundle(pcdo,dPath,null);
    }

    /**
     * Returns an empty string when the page config or its dependency list is null.
     */
    public static String getJsBundle(PageConfigDO pcdo, DPath dPath, AliWXAppMonitor wxAppMonitor) {
        if(pcdo != null && pcdo.getCombineDependencies() != null){
            return getJsBundle(pcdo.getCombineDependencies(),dPath,wxAppMonitor);
        }
        return "";
    }

    public static String getJsBundle(List<CombineDependDO> combineDependDOList, DPath dPath) {
        return getJsBundle(combineDependDOList,dPath,null);
    }
    /**
     * Returns an empty string for a null or empty list. Otherwise every dependency is appended in
     * list order, each followed by a newline. Monitor timings and hit flags are recorded only when
     * wxAppMonitor is not null.
     */
    public static String getJsBundle(List<CombineDependDO> combineDependDOList, DPath dPath, AliWXAppMonitor wxAppMonitor) {
        if (combineDependDOList == null ||combineDependDOList.size() ==0)
            return "";
        final StringBuilder builder = new StringBuilder(STRING_BUFF_SIZE);

        // Resets the preload list so that it reflects only this page's dependencies.
        preloadUrls.clear();

        List<CombineDependDO> list = new ArrayList<CombineDependDO>();
        for (CombineDependDO  dependDO : combineDependDOList) {
            // Inline template text wins, so such entries are neither cached nor preloaded.
            if(!TextUtils.isEmpty(dependDO.getTemplateStr()))
                continue;

            // preload url
            if(!TextUtils.isEmpty(dependDO.getCdnurl())) {
                preloadUrls.add(dependDO.getCdnurl());
            }

            // A memory hit is stored on the dependency, so the append loop uses it without another
            // store lookup.
            String localCache = getMemoryCache(dependDO.getCdnurl());
            if (!TextUtils.isEmpty(localCache)) {
                dependDO.setLocalTempJsbundle(localCache);
            } else {
                list.add(dependDO);
            }
        }
        final int catchJsBundleThreadCount = list.size();
        if(Global.isDebug()) {
            Log.d("wxPerformance", "js bundle  url size:" + catchJsBundleThreadCount);
        }
        // One count per task. With zero misses the count is 0 and await returns at once.
        CountDownLatch         latch= new CountDownLatch(catchJsBundleThreadCount);
        final List<String> templateIds = Collections.synchronizedList(new ArrayList<String>());
        long start = System.currentTimeMillis();
        ArrayList<CombineDependDO> tmpList = new ArrayList<CombineDependDO>();
        tmpList.addAll(list);

        for (int i = 0; i < tmpList.size(); i++) {
            AliThreadPool.runNow(new LoadJsTask(tmpList.get(i), dPath, templateIds, latch));
        }
        // Blocks the caller until every task has counted down. On interruption the count is logged
        // and the method carries on with whatever has loaded so far.
        try {
            //阻塞当前线程，直到位数减为0才继续执行线程
            latch.await();
        } catch (InterruptedException e) {
            if (dPath != null) {
                dPath.d("countdownException", "count=" + latch.getCount() + ",error=" + e.getMessage());
            }
            e.printStackTrace();
        }
        if (Global.isDebug())
            Log.d("wxPerformance", "js bundle  load  cache total time:"+(System.currentTimeMillis()-start));

        if(wxAppMonitor!=null){
            wxAppMonitor.setLoadJsBundleByCache(System.currentTimeMillis()-start);
        }

        //mtop 请求.
        long mtopStartTime = System.currentTimeMillis();


        // 一次性请求所有模板
        if(templateIds.size() > 0) {
            if (dPath != null) {
                dPath.d("templatesIds_foreach", JSON.toJSONString(templateIds));
            }
            // Requests every unresolved URL in one batch. The append loop then reads each of them
            // through getJsByMtop.
            ROCHelper.ensureRxTemplatesExist(templateIds, dPath);
        }

        if (wxAppMonitor != null) {
            // allHit starts true for a non-empty list and is cleared by any entry that has a CDN
            // URL but no loaded bundle. partHit is set by any entry that does have one. Entries
            // without a URL are ignored. Bundles fetched in the batch are not yet stored on the
            // entries, so they count as misses. For example, with three URL entries of which two
            // loaded, allHit is false and partHit is true.
            boolean allHit = combineDependDOList.size() > 0 ?true:false;
            boolean partHit = false;

            for (int i = 0; i < combineDependDOList.size(); i++) {
                CombineDependDO dependDO = combineDependDOList.get(i);
                String cdnUrl = dependDO.getCdnurl();
                if(!TextUtils.isEmpty(cdnUrl)) {
                    if (TextUtils.isEmpty(dependDO.getLocalTempJsbundle())) {
                        allHit = false;
                    } else {
                        partHit = true;
                    }
                }
            }
            if (allHit) {
                wxAppMonitor.jsBundleHit();
            }
            if (partHit) {
                wxAppMonitor.jsBundleHitPart();
            }
            wxAppMonitor.setLoadJsBundleByNet(System.currentTimeMillis() - mtopStartTime);
        }

        if(Global.isDebug()) {
            Log.d("wxPerformance", "network cast time" + (System.currentTimeMillis() - mtopStartTime));
            mtopStartTime =System.currentTimeMillis();
        }

        // The priority order is inline template, then the locally loaded bundle, then a store
        // read.
        for (CombineDependDO dependDO : combineDependDOList) {

            if (!TextUtils.isEmpty(dependDO.getTemplateStr())) {
                builder.append(dependDO.getTemplateStr());
            } else if(!TextUtils.isEmpty(dependDO.getLocalTempJsbundle())) {
                builder.append(dependDO.getLocalTempJsbundle());
            }else {
                String mtopJS = getJsByMtop(dependDO.getCdnurl());
                builder.append(mtopJS);
                if(TextUtils.isEmpty(mtopJS)&& dPath !=null){
                    dPath.d("mergeJsByMtop" + combineDependDOList.indexOf(dependDO),
                            "url = " + dependDO.getCdnurl() + ", md5 = " + "mtopJS" + " = " + null);
                }
            }
            builder.append("\n");

            // Clears the bundle from the dependency after use, so the page config does not keep
            // the JS text. The next call reads it again from the memory cache.
            dependDO.setLocalTempJsbundle("");
        }

        if(Global.isDebug())
            Log.d("wxPerformance","js bundle append cast time"+(System.currentTimeMillis()-mtopStartTime));

        if (dPath != null) {
            // The merged text is passed to dPath through a getter that builds the string from the
            // finished builder.
            dPath.d("merge_jsBundle", new IDataGetter() {
                @Override
                public String getData() {
                    return builder.toString();
                }
            });
        }
        return builder.toString();
    }

    /**
     * Reads the bundle from the component store. Only a non-empty result is written onto the
     * dependency and into the LRU; an empty or null URL returns without any lookup.
     */
    private static void loadCacheJsBundle(CombineDependDO dependDO, DPath dPath) {
        if (dependDO == null || TextUtils.isEmpty(dependDO.getCdnurl()))
            return;
        long mtopStartTime = System.currentTimeMillis();
        String mtopJS = ROCHelper.getRxTemplate(dependDO.getCdnurl());

        if (Global.isDebug())
            Log.d("wxPerformance", "load mtop cache cast time:" + (System.currentTimeMillis() - mtopStartTime) + "url:" + dependDO.getCdnurl());

        if(!TextUtils.isEmpty(mtopJS)) {
            dependDO.setLocalTempJsbundle(mtopJS);
            putMemoryCache(dependDO.getCdnurl(), mtopJS);
        }
    }

    /**
     * Returns an empty string for an empty URL, otherwise the component store's bundle for that
     * URL.
     */
    public static String getJsByMtop(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }else {
            return ROCHelper.getRxTemplate(url);
        }
    }

    /**
     * Collects the recorded URLs that are not in memory into batches of 10. Each full batch is
     * copied and loaded on a background thread, and the remainder is loaded on the calling thread.
     * For example, 23 uncached URLs give two background batches of 10 and 3 loaded inline.
     */
    public static void preloadMemoryCache() {
        if (preloadUrls.size() == 0)
            return;
        final List<String> preloadUrlThreads = new ArrayList<String>();
        for(String url : preloadUrls) {
            if(!TextUtils.isEmpty(url) && TextUtils.isEmpty(getMemoryCache(url)))
                preloadUrlThreads.add(url);

            if(preloadUrlThreads.size() >= 10){
                final List<String> templateIds = new ArrayList<String>();
                // The copy is needed because preloadUrlThreads is cleared and reused for the next
                // batch while the background task still reads the batch.
                templateIds.addAll(preloadUrlThreads);
                preloadUrlThreads.clear();
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        preloadMemoryCache(templateIds);
                    }
                });
            }
        }
        if(preloadUrlThreads.size()>0) {
            preloadMemoryCache(preloadUrlThreads);
        }
    }
    /**
     * Wraps each id in a temporary dependency so that loadCacheJsBundle can fill the LRU. The
     * temporary object is then discarded.
     */
    public static void preloadMemoryCache(List<String> templateIds) {
        for(String id :templateIds) {
            CombineDependDO combineDependDO = new CombineDependDO();
            combineDependDO.setCdnurl(id);
            loadCacheJsBundle(combineDependDO, null);
        }
    }

    /**
     * Checks the LRU first, then the soft-reference map. It returns an empty string for an empty
     * URL, a miss, or a reference the GC has cleared.
     */
    private static String getMemoryCache(String url) {
        if(TextUtils.isEmpty(url))
            return "";

        if(!TextUtils.isEmpty(coreBundleCache.get(url)))
            return coreBundleCache.get(url);

        SoftReference<String> reference = zcacheBundles.get(url);
        if(reference!=null && reference.get() !=null){
            return reference.get();
        }

        return "";
    }
    private static void putMemoryCache(String url, String jsBundle) {
        coreBundleCache.put(url, jsBundle);
    }
    /**
     * Every removal through eviction, resize or replacement by put passes the old value to
     * entryRemoved, which keeps it in zcacheBundles. Entry size is the string length, and an empty
     * string counts as 1.
     */
    private static LruCache<String, String> coreBundleCache = new LruCache<String,String>(MAX_CORE_BUNDLE_SIZE * 100* 1000) {
        @Override
        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            zcacheBundles.put(key,new SoftReference<String>(oldValue));
        }

        @Override
        protected int sizeOf(String key, String value) {
            if(!TextUtils.isEmpty(value))
                return value.length();
            else
                return 1;
        }
    };
    public static void destroy() {
        zcacheBundles.clear();
        coreBundleCache.evictAll();
    }
}

/*
 * Singleton that starts home view pre-caching and reports the caching outcome as a custom tracking
 * event. addHomeViewToCache marks caching as started, starts the ViewCacheManager queue, queues
 * the v10 home layout, and runs pre-rendering on the single-thread pool. Other code records
 * results through the three setters, and uploadCacheStatus later sends all four flags as strings.
 */
package com.alibaba.wireless.home.v9.viewcache;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.view.ViewCacheManager;

import java.util.HashMap;

public class HomeViewCacheManager {

    static {
        HomeManager.init();
    }

    /**
     * Plain flags that default to false, so uploadCacheStatus reports false for any result that
     * was never set.
     */
    private boolean startCache = false;
    private boolean v5HomeCacheSuccess = false;
    private boolean homeFragmentCacheSuccess = false;
    private boolean secondFloorCacheSuccess = false;

    /**
     * Class initialization of the holder creates the instance exactly once, on the first
     * getInstance call.
     */
    private static class HomeViewCacheManagerHolder{
        protected static HomeViewCacheManager sInstance = new HomeViewCacheManager();
    }

    public static HomeViewCacheManager getInstance(){
        return HomeViewCacheManagerHolder.sInstance;
    }

    public void addHomeViewToCache(){
        startCache = true;
        ViewCacheManager.getInstance().startCacheQ();
        // 执行缓存
        viewCachePlanV10();
    }

    private void viewCachePlanV10() {
        ViewCacheManager.getInstance().addToCache(R.layout.fragment_v10_home, true);
        // Pre-rendering runs on the single-thread pool, so addHomeViewToCache returns before it
        // finishes.
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                ViewCacheManager.getInstance().startPreRenderForV10();
            }
        });
    }

    /**
     * Alternative plan that caches the v9 home layout through addHomeToCache, plus the second
     * floor fragment layout.
     */
    private void viewCachePlanV9() {
        ViewCacheManager.getInstance().addHomeToCache(R.layout.fragment_v9_home, true);
        // 二楼
        ViewCacheManager.getInstance().addToCache(R.layout.fragment_v7_home_fragment_secondfloor, true);
    }

    public void setV5HomeCacheSuccess(boolean v5HomeCacheSuccess) {
        this.v5HomeCacheSuccess = v5HomeCacheSuccess;
    }

    public void setHomeFragmentCacheSuccess(boolean homeFragmentCacheSuccess) {
        this.homeFragmentCacheSuccess = homeFragmentCacheSuccess;
    }

    public void setSecondFloorCacheSuccess(boolean secondFloorCacheSuccess) {
        this.secondFloorCacheSuccess = secondFloorCacheSuccess;
    }

    /**
     * Each flag is sent under its own name as true or false, with the class name and cacheStatus
     * as the event's first two arguments.
     */
    public void uploadCacheStatus(){
        HashMap<String, String> track = new HashMap();
        track.put("startCache",String.valueOf(startCache));
        track.put("v5HomeCacheSuccess",String.valueOf(v5HomeCacheSuccess));
        track.put("homeFragmentCacheSuccess",String.valueOf(homeFragmentCacheSuccess));
        track.put("secondFloorCacheSuccess",String.valueOf(secondFloorCacheSuccess));
        DataTrack.getInstance().customEvent("HomeViewCacheManager", "cacheStatus", track);
    }
}

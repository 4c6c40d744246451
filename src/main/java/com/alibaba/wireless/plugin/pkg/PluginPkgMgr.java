/*
 * Keeps the logged-in user's plugin list and a category-to-default-plugin map in memory, and
 * answers lookups against them. A fetcher set through setDataFecher loads both. Loads start from
 * updatePlugin(), a login success, a return to the foreground after five minutes, or a gray-config
 * change, and each successful load replaces both collections wholesale under their own locks.
 * Lookups go from category to app key, from app key to PluginInfo, and then to a PluginPage and a
 * PluginIntent. Logging out through weedout empties everything, and updateSinglePlugin can insert
 * or replace one plugin read from a package URL.
 */
package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.plugin.pkg.home.HomeListener;
import com.alibaba.wireless.plugin.pkg.home.HomeMgr;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;
import com.alibaba.wireless.plugin.pkg.util.PkgUtil;
import com.alibaba.wireless.plugin.pkg.util.PluginMaUtil;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;
import com.alibaba.wireless.plugin.puhuo.PuhuoMgr;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginPkgMgr implements IPkgMgr {

    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000). onUserComeback refetches only when at
     * least this long has passed since the last successful load.
     */
    private static final long UPDATE_TIME_OUT = 1000 * 60 * 5;
    /**
     * mRetryCount starts at 0 and goes up after each failure, and a retry runs only while it is
     * below 3. Failures 1 and 2 retry and failure 3 stops, so there are at most three attempts.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Set by updatePlugin() and cleared only inside the updatePluginRetryIfFailed callbacks, so a
     * second updatePlugin() call returns at once while a run and its retries are still going.
     */
    private volatile boolean mLoading = false;

    private static PluginPkgMgr sInstance;
    // 监听登录后刷新插件信息
    private AliMemberService mMemberService;
    /**
     * Id of the user whose data is cached, compared with the id each fetch reports; null or empty
     * means any id is accepted.
     */
    private String mUserId;
    // 切换回前台刷新
    private HomeListener mHomeListener = new HomeListener() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onResume(boolean firstResume) {
            if (!firstResume) { //列表缓存判断时间
                onUserComeback();
            }
        }

        @Override
        public void onAfterSplash() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestory() {

        }
    };
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void success() {
            // The id is refreshed before fetching so that checkUser compares the new data against
            // the account that just logged in.
            mUserId = mMemberService.getUserId();
            onUserLogin();
        }

        @Override
        public void failured() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }

        @Override
        public void weedout() {
            // Drops the cached user id, plugins and default map when the member service reports
            // the user as weeded out.
            clearConfig();
        }
    };

    private void onUserLogin() {
        // Uses whatever callback setUpdateCallback stored, which may be null; this path bypasses
        // mLoading and the retry logic.
        updatePlugin(mUpdateCallback);
    }

    private void onUserComeback() {
        long currentTime = System.currentTimeMillis();
        // mLastUpdateTime stays 0 until a load succeeds, so before then the first non-first resume
        // always passes this check. The refetch has no callback and does not touch mLoading.
        if ((currentTime - mLastUpdateTime) >= UPDATE_TIME_OUT) {
            updatePlugin(null);
        }
    }

    private void clearConfig() {
        // With mUserId cleared, checkUser accepts the next fetch for any user. mLastUpdateTime is
        // not reset, so the five-minute foreground check still counts from the old load.
        mUserId = null;
        synchronized (mDefCategoryMap) {
            mDefCategoryMap.clear();
        }
        synchronized (mPlugins) {
            mPlugins.clear();
        }
    }

    /**
     * The instance is created on first use, and the constructor looks up AliMemberService and
     * registers both listeners, so that service must be obtainable by then.
     */
    public static PluginPkgMgr getInstance() {
        if (sInstance == null) {
            synchronized (PluginPkgMgr.class) {
                if (sInstance == null) {
                    sInstance = new PluginPkgMgr();
                }
            }
        }
        return sInstance;
    }

    private PluginPkgMgr() {
        mMemberService = ServiceManager.get(AliMemberService.class);
        mUserId = mMemberService.getUserId();
        mMemberService.addLoginListener(mLoginListener);
        HomeMgr.getInstance().registeHomeListener(mHomeListener);
    }

    private IPkgDataFetcher mPkgFetcher;

    @Override
    public void setDataFecher(IPkgDataFetcher fecher) {
        // Until a fetcher is set, every updatePlugin(callback) call fails at once with code 5.
        mPkgFetcher = fecher;
    }

    //defaultPlug是否属于某个用户
    private boolean checkUser(String userId) {
        // No known user (null or empty) accepts any incoming data; otherwise the ids must match
        // exactly.
        if (TextUtils.isEmpty(mUserId)) {
            return true;
        }

        return mUserId.equals(userId);
    }

    @Override
    public void save() {
    }

    @Override
    public void restore() {

    }

    private UpdateCallback mUpdateCallback;
    /**
     * Written only when a fetch arrives successfully for the current user; a value of 0 means
     * nothing has loaded yet, which is what allows retries.
     */
    private volatile long mLastUpdateTime;
    /**
     * Reset to 0 by each new updatePlugin() run and read by the retry callback.
     */
    private int mRetryCount;
    // key:category value:app key
    private Map<String, String> mDefCategoryMap = new HashMap<>();
    // plugin list
    private List<PluginInfo> mPlugins = new ArrayList<>();

    /**
     * Runs one fetch whose callback either ends the run by clearing mLoading or calls this method
     * again. The recursion ends on success or when the retry condition fails.
     */
    private void updatePluginRetryIfFailed() {
        updatePlugin(new IPkgMgr.UpdateCallback() {
            @Override
            public void onSuccess(Object result) {
                mLoading = false;
            }

            @Override
            public void onFaile(int code, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "加载用户插件信息失败";
                }
                if (Global.isDebug()) {
                    String tip = msg + ", Retry : " + mRetryCount;
                    ToastUtil.show(AppUtil.getApplication(), tip);
                }
                mRetryCount++;
                // Retries only if no load has ever succeeded, the user is still logged in and
                // fewer than three attempts have failed. Otherwise the run ends so that
                // updatePlugin() can start again.
                if (mLastUpdateTime <= 0 && mMemberService.isLogin() && mRetryCount < MAX_RETRY_COUNT) {
                    // 本次至今从未获取过数据并且当前是登录状态，重试
                    updatePluginRetryIfFailed();
                } else {
                    mLoading = false;
                }
            }
        });
    }

    @Override
    public void updatePlugin() {
        // Calls made while a run is in progress are dropped rather than queued.
        if (mLoading) {
            // 正在更新中
            return;
        } else {
            mRetryCount = 0;
            mLoading = true;
            updatePluginRetryIfFailed();
        }
    }

    public void updatePlugin(final UpdateCallback callback) {
        // The not-logged-in failure (code 5) is posted through Handler_. The fetcher's results
        // below are passed to the callback on whatever thread the fetcher uses.
        if (mPkgFetcher == null || !mMemberService.isLogin()) {
            if (callback != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFaile(5, "用户未登录");
                    }
                });
            }

            return;
        }

        mPkgFetcher.updatePlugin(new IPkgDataFetcher.IPkgFetcherCallback() {
            @Override
            public void onPluginDataArrive(boolean bsuc, String userId, Map<String, String> defPlugs, List<PluginInfo> appList) {
                // Data for another user is rejected with code 3 and the caches stay as they were.
                if (!checkUser(userId)) {
                    if (callback != null) {
                        callback.onFaile(3, "用户信息不匹配");
                    }

                    return;
                }

                // An unsuccessful arrival still reports onSuccess and keeps the caches and
                // mLastUpdateTime unchanged.
                if (!bsuc) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                    return;
                }

                mLastUpdateTime = System.currentTimeMillis();

                // Both collections are replaced completely, so a null or empty defPlugs leaves the
                // default map empty.
                synchronized (mDefCategoryMap) {
                    mDefCategoryMap.clear();
                    if (defPlugs != null && defPlugs.size() > 0) {
                        mDefCategoryMap.putAll(defPlugs);
                    }
                }

                synchronized (mPlugins) {
                    mPlugins.clear();
                    if (appList != null && appList.size() > 0) {
                        for (PluginInfo plugin : appList) {
                            // Entries failing checkPluginInfo are dropped; the debug toast names
                            // the app key or "null".
                            if (checkPluginInfo(plugin)) {
                                mPlugins.add(plugin);
                            } else {
                                if (Global.isDebug()) {
                                    ToastUtil.show(AppUtil.getApplication(), "插件信息不合法 " + (plugin == null ? "null" : plugin.getAppKey()));
                                }
                            }
                        }
                    }

                    // PuhuoMgr receives the filtered list while the mPlugins lock is still held.
                    PuhuoMgr.getInstance().setup(mPlugins);
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFaile(int code, String msg) {
                if (callback != null) {
                    callback.onFaile(code, msg);
                }
            }
        });
    }

    @Override
    public void updatePluginGrayConfig(String grayPkgs) {
        // Passes the gray packages to the fetcher, then refetches with no callback so the new
        // config takes effect.
        mPkgFetcher.updatePluginGrayConfig(grayPkgs);
        updatePlugin(null);
    }

    @Override
    public PluginInfo getPluginPkg(String appkey) {
        // Returns null for an empty key or an empty list; otherwise PkgUtil.getPlugin does the
        // match.
        if (mPlugins == null || TextUtils.isEmpty(appkey)) {
            return null;
        }

        synchronized (mPlugins) {
            if (mPlugins.size() == 0) {
                return null;
            }

            return PkgUtil.getPlugin(mPlugins, appkey);

        }
    }

    @Override
    public PluginInfo getDefaultPlugin(String categoryName) {
        // Resolves category to app key under the map lock, releases it, and then resolves the key
        // through getPluginPkg. The two locks are never held together, and a miss at either step
        // returns null.
        if (TextUtils.isEmpty(categoryName)) {
            return null;
        }
        String appKey = null;
        if (mDefCategoryMap == null) {
            return null;
        }
        synchronized (mDefCategoryMap) {
            if (mDefCategoryMap.size() == 0) {
                return null;
            }

            appKey = mDefCategoryMap.get(categoryName);
        }

        return getPluginPkg(appKey);
    }

    @Override
    public PluginIntent getDefaultPlugin(String categoryName, String pageName) {
        PluginInfo pi = getDefaultPlugin(categoryName);
        if (pi == null) {
            return null;
        }

        // The intent's URL comes from PkgUtil.getPageUrl for the chosen page, and both the plugin
        // and the page are attached.
        PluginPage pp = PkgUtil.getPluginPage(pi, pageName);
        String pageUrl = PkgUtil.getPageUrl(pi, pp);
        PluginIntent intent = new PluginIntent(pageUrl);
        intent.setPluginInfo(pi);
        intent.setPageInfo(pp);
        return intent;
    }

    @Override
    public PluginIntent getPluginRuntimeInfo(String bizUrl) {
        Uri bizUri = Uri.parse(bizUrl);
        // splitPluginUrl yields the app key at index 0 and the page resource at index 1, or null
        // when the URL does not split, in which case null is returned.
        String[] arr = PluginUrlParser.splitPluginUrl(bizUri);
        if (arr == null) {
            return null;
        }

        String appKey = arr[0];
        String pageRes = arr[1];

        PluginInfo pi = getPluginPkg(appKey);
        if (pi == null) {
            return null;
        }

        PluginPage pp = PkgUtil.getPluginPageByPageResUrl(pi, pageRes);
        String pageBundleUrl = PkgUtil.getPageBundleUrl(pi,pp);
        // Unlike getDefaultPlugin, the intent keeps the caller's bizUrl and also carries the page
        // bundle URL.
        PluginIntent intent = new PluginIntent(bizUrl);
        intent.setPluginInfo(pi);
        intent.setPageInfo(pp);
        intent.setPageBundleUrl(pageBundleUrl);
        return intent;

    }

    /*--PackgeMgr methods--*/
    @Override
    public void setUpdateCallback(UpdateCallback callback) {
        mUpdateCallback = callback;
    }

    @Override
    public boolean hasDefaultPlugin() {
        int defCount = 0;
        if (mDefCategoryMap != null) {
            synchronized (mDefCategoryMap) {
                defCount = mDefCategoryMap.size();
            }
        }

        return defCount > 0;
    }

    @Override
    public void setPluginInfo(PluginInfo pi) {
        if (pi == null) {
            return;
        }

        synchronized (mPlugins) {
            Iterator<PluginInfo> it = mPlugins.iterator();
            while (it.hasNext()) {
                PluginInfo p = it.next();
                if (p.getAppKey().equalsIgnoreCase(pi.getAppKey())) {
                    it.remove();
                }
            }

            mPlugins.add(pi);
        }
    }

    /**
     * A plugin is usable only with an app key, a version, at least one page and an assets root
     * URL; failing any one returns false.
     */
    private boolean checkPluginInfo(PluginInfo pi) {
        if (pi == null) {
            return false;
        }

        if (TextUtils.isEmpty(pi.getAppKey())) {
            return false;
        }

        if (TextUtils.isEmpty(pi.getVersion())) {
            return false;
        }

        List<PluginPage> pages = pi.getPages();
        if (pages == null || pages.size() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(pi.getAssetsRootUrl())) {
            return false;
        }

        return true;
    }

    @Override
    public void updateSinglePlugin(final String assetRoot, final String pkgUrl, final UpdateCallback callback) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final PluginInfo pi = PluginMaUtil.getPluginPkgInfoModel(AppUtil.getApplication().getApplicationContext(), pkgUrl);
                if (pi == null) {
                    if (callback != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFaile(0, "下载插件信息失败");
                            }
                        });
                    }

                    return;
                }

                // Validation runs before assetRoot is applied, so the downloaded info must carry
                // its own assets root to pass.
                if (!checkPluginInfo(pi)) {
                    if (callback != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFaile(1, "插件信息不合法");
                            }
                        });
                    }

                    return;
                }

                // A non-empty assetRoot overrides the root the package declared.
                if (!TextUtils.isEmpty(assetRoot)) {
                    pi.setAssetsRootUrl(assetRoot);
                }

                PluginPkgMgr.getInstance().setPluginInfo(pi);

                if (callback != null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(pi);
                        }
                    });
                }
            }
        });
    }


}

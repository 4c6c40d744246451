/*
 * Pre-renders a home tab page in the background and keeps the resulting View so a later screen can
 * pick it up by URL instead of building it again. cacheHomeTabView (v9 layout) and
 * cacheHomeFragmentV10 (v10 layout with a scene bean) both build URL parameters, a PageContext and
 * an SDK instance, start preRender, and let the onViewCreated callback store a validated
 * HomeTabInfo in mCache. getCacheInfo hands out an entry only after that callback has run, and
 * removes it when it is single-use. commitAppMonitor then reports once whether a usable cache
 * existed, timed from the most recent caching call.
 */
package com.alibaba.wireless.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.home.homepage.store.HomePageComponentFactory;
import com.alibaba.wireless.home.homepage.store.HomePageSDKInstance;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.home.v10.data.V10SourceLayoutProtocalRepertory;
import com.alibaba.wireless.home.v10.model.HomeSceneBean;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.home.v9.V9HomeLayoutProtocalRepertory;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HomeTabViewCacheManager {
    private static final String PAGE_NAME = "HomePageCache";

    private static final String TAG = "HomeTabViewCacheManager";
    /**
     * Stage codes passed to DLog: start, success, failure, timeout and view created.
     */
    private static final String START_INIT = "1000";
    private static final String INIT_SUCCESS = "1010";
    private static final String INIT_FAIL = "1020";
    private static final String INIT_OVERTIME = "1030";
    private static final String INIT_VIEW_CREATED = "1040";
    /**
     * Keyed by the main URL; an entry is added only from onViewCreated, so a pending render has no
     * entry yet.
     */
    private HashMap<String, HomeTabInfo> mCache = new HashMap<>();
    private long viewCreatedTime;
    /**
     * Shared by both caching methods, so the latest call resets it and every later elapsed time is
     * measured from it.
     */
    private long startTime;
    private long viewUsedTime;
    /**
     * Used in the failure log when no valid HomeTabInfo is passed to commitAppMonitor.
     */
    private String mLastUrl;

    private HomeTabViewCacheManager() {

    }
    /**
     * The holder class is initialised on first access, so the single instance is created lazily
     * and the JVM's class initialisation guards it.
     */
    public static HomeTabViewCacheManager getInstance() {
        return HomeTabViewCacheManagerInner.instance;
    }

    /**
     * Returns before the view exists; the cache entry appears later, when the render listener's
     * onViewCreated fires.
     */
    public void cacheHomeTabView(String url) {
        startTime = System.currentTimeMillis();
        DLog.i(TAG, START_INIT, "cacheHomeTabView 开始生成viewcache， url: " + url,PAGE_NAME);
        // The two defaults are put first, so a query parameter with the same name overrides them.
        final Map<String, String> urlParams = new HashMap<>();
        urlParams.put("URL", url);
        urlParams.put("disable_refresh", "false");
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        parseUrlParams(query, urlParams);
        final HomeTabInfo info = new HomeTabInfo();
        final PageContext pageContext = new PageContext(AppUtil.getApplication());
        // The layout protocol is taken from HomeRepository's first tab at preRender, not from the
        // caller.
        final HomePageSDKInstance mInstance = new HomePageSDKInstance(pageContext, new V9HomeLayoutProtocalRepertory(url, urlParams));
        info.setmPageContext(pageContext);
        info.setmInstance(mInstance);
        info.setMainUrl(url);
        // Single-use: getCacheInfo removes the entry when it is first returned.
        info.setUseOnce(true);
        mInstance.setPageComponentFactory(new HomePageComponentFactory());
        mInstance.registerRenderListener(new ICTRenderListener() {
            @Override
            public void onException(CTSDKInstance ctsdkInstance, String errorCode, String msg) {
                DLog.e(TAG, INIT_FAIL, msg + "url : " + ctsdkInstance.getUrl(), "HomePageCache");
            }

            @Override
            public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

            }

            @Override
            public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

            }

            @Override
            public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
                // Runs for each view creation; a later call for the same URL replaces the earlier
                // entry in mCache.
                info.setCacheView(view);
                info.setValidate(true);
                mCache.put(info.getMainUrl(), info);
                viewCreatedTime = System.currentTimeMillis();
                DLog.i(TAG, INIT_VIEW_CREATED, "homeCache onViewCreated view 生成回调, url: " + ctsdkInstance.getUrl() + ", viewCreatedTime : " + (viewCreatedTime - startTime), "HomePageCache");
            }
        });
        mInstance.preRender(HomeRepository.getInstance().getFirstTabLayoutProtocal(), urlParams, null, url);
        mLastUrl = url;
    }

    public void cacheHomeFragmentV10(String url, String protocal, HomeSceneBean sceneBean) {
        // Any null bean or empty URL or protocol makes the call a no-op, leaving startTime and
        // mLastUrl unchanged.
        if (sceneBean == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(protocal)) {
            return;
        }
        startTime = System.currentTimeMillis();
        DLog.i(TAG, START_INIT, "cacheHomeTabView 开始生成viewcache， url: " + url,"HomePageCache");
        final Map<String, String> urlParams = new HashMap<>();
        urlParams.put("URL", url);
        urlParams.put("disable_refresh", "false");
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        parseUrlParams(query, urlParams);
        final HomeTabInfo info = new HomeTabInfo();
        final PageContext pageContext = new PageContext(AppUtil.getApplication());
        // A fresh EventBus and EventCenter per cached page are attached to the context and also
        // stored in HomeTabInfo, so whoever takes the cache can reuse them.
        EventBus eventBus = new EventBus();
        EventCenter center = new EventCenter();
        pageContext.attachEventBus(eventBus);
        pageContext.setEventCenter(center);
        pageContext.utInfo.useNewExpose = true;
        // Merges into an existing option map, where URL parameters win on shared keys, or installs
        // urlParams as the map.
        if (pageContext.getOption() == null) {
            pageContext.setOption(urlParams);
        } else {
            pageContext.getOption().putAll(urlParams);
        }

        final V10HomePageSDKInstance mInstance = new V10HomePageSDKInstance(pageContext, new V10SourceLayoutProtocalRepertory(url, urlParams, sceneBean));

        if (!TextUtils.isEmpty(sceneBean.getContainerType())) {
            mInstance.setContainerType(sceneBean.getContainerType());
        }

        // An empty container type skips setContainerType above but still takes the bean's
        // component factory here; only null falls back to HomePageComponentFactory.
        if (sceneBean.getContainerType() != null) {
            mInstance.setPageComponentFactory(sceneBean.getComponentFactory());
        } else {
            mInstance.setPageComponentFactory(new HomePageComponentFactory());
        }

        info.setmPageContext(pageContext);
        info.setmInstance(mInstance);
        info.setMainUrl(url);
        info.setUseOnce(true);
        info.setmBus(eventBus);
        info.setEventCenter(center);

        mInstance.registerRenderListener(new ICTRenderListener() {
            @Override
            public void onException(CTSDKInstance ctsdkInstance, String errorCode, String msg) {
                DLog.e(TAG, INIT_FAIL, msg + "url : " + ctsdkInstance.getUrl(), "HomePageCache");
            }

            @Override
            public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

            }

            @Override
            public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

            }

            @Override
            public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
                info.setCacheView(view);
                info.setValidate(true);
                mCache.put(info.getMainUrl(), info);
                viewCreatedTime = System.currentTimeMillis();
                DLog.i(TAG, INIT_VIEW_CREATED, "homeCache onViewCreated view 生成回调, url: " + ctsdkInstance.getUrl() + ", viewCreatedTime : " + (viewCreatedTime - startTime), "HomePageCache");
            }
        });
        // Unlike the v9 path, the layout protocol comes from the caller.
        mInstance.preRender(protocal, urlParams, null, url);
        mLastUrl = url;
    }

    /**
     * Returns null while the render is pending, after a single-use entry was taken, or for an
     * unknown URL.
     */
    public HomeTabInfo getCacheInfo(String url) {
        HomeTabInfo info = mCache.get(url);
        if (info != null && info.isValidate()) {
            if (info.isUseOnce()) {
                mCache.remove(url);
            }
            return info;
        } else {
            return null;
        }
    }

    /**
     * Makes commitAppMonitor report at most once for the singleton's lifetime.
     */
    boolean hasCommit;
    public void commitAppMonitor(@Nullable HomeTabInfo info) {
        if (hasCommit){
           return;
        }
        // Elapsed time is measured against startTime of the latest caching call; for example, a
        // start at 1000 ms and a call at 1450 ms logs usedTime 450.
        viewUsedTime = System.currentTimeMillis();
        // A null or not-yet-validated info counts as a timeout and commits a failure alarm with
        // code "1".
        if (info != null && info.isValidate()) {
            DLog.i(TAG, INIT_SUCCESS, "ViewCacheSuccess, url: " + info.getMainUrl() + ", usedTime: " + (viewUsedTime - startTime), "HomePageCache");
            AppMonitor.Alarm.commitSuccess("HomeTabPreRender", "V9HomeMainTabFragment");
            HomeApmMonitor.getInstance().putUploadMap("HomeTabCache", String.valueOf(true));
        } else {
            DLog.e(TAG, INIT_OVERTIME, "ViewCacheInitOverTime， url: " + mLastUrl + ", usedTime: " + (viewUsedTime - startTime), "HomePageCache");
            AppMonitor.Alarm.commitFail("HomeTabPreRender", "V9HomeMainTabFragment", "1", "cache 失败");
            HomeApmMonitor.getInstance().putUploadMap("HomeTabCache", String.valueOf(false));
        }
        hasCommit=true;
    }

    /*
     *把URL参数转为HashMap
     */
    private void parseUrlParams(String strURL,Map<String, String> urlParams) {
        // Null or empty query leaves urlParams untouched.
        if (TextUtils.isEmpty(strURL)) {
            return;
        }
        String[] arrSplit=strURL.split("&");
        if (arrSplit == null || arrSplit.length <= 0) {
            return;
        }
        // Pairs without "=" or with an empty whole string are skipped; a repeated key keeps its
        // last value.
        for(String strSplit:arrSplit){
            // Splitting only at the first "=" keeps later "=" characters in the value, so "a=b=c"
            // gives key "a" and value "b=c".
            String[] arr=splitFirst(strSplit,"=");
                if(arr==null||arr.length!=2){
                    continue;
                }
                urlParams.put(arr[0], arr[1]);
        }
    }

    /**
     * 只把首次出现的值作为分割符进行分割
     * @param oldStr 需要分割的
     * @param regex 分隔符
     * @return 分割后的两段，无法分割时返回 null
     */
    private String[] splitFirst(String oldStr,String regex) {
        // Returns null for an empty input, an empty separator, or an input that lacks the
        // separator; the separator is matched as plain text.
        if (TextUtils.isEmpty(oldStr)) {
            return null;
        }
        if (TextUtils.isEmpty(regex)) {
            return null;
        }
        if (!oldStr.contains(regex)) {
            return null;
        }
        int idx = oldStr.indexOf(regex);
        String[] result = new String[2];
        result[0] = oldStr.substring(0, idx);
        // A trailing separator gives an empty value, so "a=" yields {"a", ""}, and a leading one
        // gives an empty key.
        if ((idx+regex.length())<oldStr.length()) {
            result[1] = oldStr.substring(idx + regex.length());
        } else {
            result[1] = "";
        }
        return result;
    }

    private static class HomeTabViewCacheManagerInner {
        protected static HomeTabViewCacheManager instance = new HomeTabViewCacheManager();
    }


    /**
     * Inner (non-static) class, so each instance holds a reference to the manager.
     */
    public class HomeTabInfo {
        private String mainUrl;
        private boolean useOnce;
        private View cacheView;
        private PageSDKInstance mInstance;
        private PageContext mPageContext;
        private boolean isValidate;
        private EventBus mBus;
        private EventCenter eventCenter;

        public EventCenter getEventCenter() {
            return eventCenter;
        }

        public void setEventCenter(EventCenter eventCenter) {
            this.eventCenter = eventCenter;
        }

        public EventBus getmBus() {
            return mBus;
        }

        public void setmBus(EventBus mBus) {
            this.mBus = mBus;
        }

        public View getCacheView() {
            return cacheView;
        }

        public void setCacheView(View cacheView) {
            this.cacheView = cacheView;
        }

        public PageSDKInstance getmInstance() {
            return mInstance;
        }

        public void setmInstance(PageSDKInstance mInstance) {
            this.mInstance = mInstance;
        }

        public PageContext getmPageContext() {
            return mPageContext;
        }

        public void setmPageContext(PageContext mPageContext) {
            this.mPageContext = mPageContext;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        public void setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
        }

        /**
         * Drops the view, instance and context references but leaves the URL, flags, bus and event
         * center set.
         */
        public void clear() {
            cacheView = null;
            mInstance = null;
            mPageContext = null;
        }

        public boolean isUseOnce() {
            return useOnce;
        }

        public void setUseOnce(boolean useOnce) {
            this.useOnce = useOnce;
        }

        public boolean isValidate() {
            return isValidate;
        }

        public void setValidate(boolean validate) {
            isValidate = validate;
        }
    }


}

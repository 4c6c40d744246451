/*
 * Fetches a page configuration through PageConfigFetcher and turns the result into lifecycle
 * callbacks on an IPageRenderListener. getPageConfig or refreshPageConfig starts a request on
 * AliThreadPool. The response reaches the inner PageConfigRequestListener, which either forwards
 * it to a supplied NetDataListener or inspects it and reports no network, no data, an unchanged
 * page or a new page to render. The notify helpers post their listener calls through Handler_, and
 * pullToRefresh, isFirstDataLoad and mCacheKey are state shared between the starting methods and
 * the response path.
 */
package com.alibaba.wireless.roc.render;

import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PageRenderProcessor {
    private String url = "";
    private String pos = "";
    private String pageId = "";
    private String sceneType = "";
    private Map<String, String> mParamMap;
    private IPageRenderListener renderListener;
    /**
     * Built in each constructor, and receives every response for requests made by this processor.
     */
    private PageConfigRequestListener requestListener;
    /**
     * Set by refreshPageConfig and cleared by the next response, which then posts the
     * pullToRefreshCompleted event once.
     */
    private boolean pullToRefresh = false;
    private AliWXAppMonitor mAppMonitor;
    private String mCacheKey = "";
    /**
     * Lets the 304 cache-hit report to mAppMonitor fire at most once per processor.
     */
    private boolean isFirstDataLoad = true;

    public PageRenderProcessor(String pos, String pageId, Map<String, String> paramMap, IPageRenderListener iPageRenderListener) {
        this.pos = pos;
        this.pageId = pageId;
        this.mParamMap = paramMap;
        this.renderListener = iPageRenderListener;
        requestListener = new PageConfigRequestListener(iPageRenderListener);
    }

    public PageRenderProcessor(String sceneType, String pos, String pageId, Map<String, String> paramMap, IPageRenderListener iPageRenderListener) {
        this.sceneType = sceneType;
        this.pos = pos;
        this.pageId = pageId;
        this.mParamMap = paramMap;
        this.renderListener = iPageRenderListener;
        requestListener = new PageConfigRequestListener(iPageRenderListener);
    }

    /**
     * With a NetDataListener, responses are forwarded to it and never drive renderListener, though
     * renderListener.onLoading is still called when a fetch starts.
     */
    public PageRenderProcessor(String pos, String pageId, Map<String, String> paramMap, IPageRenderListener iPageRenderListener, NetDataListener netDataListener) {
        this.pos = pos;
        this.pageId = pageId;
        this.mParamMap = paramMap;
        this.renderListener = iPageRenderListener;
        requestListener = new PageConfigRequestListener(netDataListener);
    }

    private boolean checkParam() {
        // False only when sceneType, pos and pageId are all empty; any one of them is enough.
        return !(TextUtils.isEmpty(sceneType) && TextUtils.isEmpty(pos) && TextUtils.isEmpty(pageId));
    }

    public void setAppMonitor(AliWXAppMonitor appMonitor) {
        this.mAppMonitor = appMonitor;
    }

    public void refreshPageConfig() {
        if (!checkParam()) {
            return;
        }
        pullToRefresh = true;
        // Passes false as useCacheBeforeNetRequest, whereas getPageConfig() passes true.
        getPageConfig(false);
    }

    private void pullToRefreshCompleted() {
        if (pullToRefresh) {
            pullToRefresh = false;
            EventBus.getDefault().post(new RocEvent("pullToRefreshCompleted"));
        }
    }

    public Map<String, String> getParamMap() {
        return mParamMap;
    }

    public void getPageConfig() {
        getPageConfig(true);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void getPageConfig(final boolean useCacheBeforeNetRequest) {
        if (renderListener != null) {
            // onLoading runs on the calling thread, before the request is scheduled.
            renderListener.onLoading();
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                NetRequest request;
                // A non-empty url selects the fetcher overload that takes it; otherwise the
                // request is built from pos, pageId and the parameter map.
                if (!TextUtils.isEmpty(url)) {
                    request = PageConfigFetcher.getPageConfig(useCacheBeforeNetRequest, pos, pageId, mParamMap, url, requestListener);
                } else {
                    request = PageConfigFetcher.getPageConfig(useCacheBeforeNetRequest, pos, pageId, mParamMap, requestListener);
                }
                // For these two page keys only, the request's cache key is computed in the
                // background. It is stored under home_etag_key whenever it differs from the last
                // key seen, so repeated identical keys are written once.
                if ("2016home".equals(pos) || "ROC_PAGE_GROUP-185".equals(sceneType)) {
                    final NetRequest finalRequest = request;
                    AliThreadPool.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            NetService netService = ServiceManager.get(NetService.class);
                            String currentCacheKey = netService.getRequestCacheKey(finalRequest);
                            if (!TextUtils.isEmpty(currentCacheKey) && !currentCacheKey.equals(mCacheKey)) {
                                mCacheKey = currentCacheKey;
                                InitDataPre.getInstance().setString("home_etag_key", mCacheKey);
                            }
                        }
                    });
                }
            }
        });
    }

    public void noData() {
        if (renderListener != null) {
            // Each notifier posts through Handler_ rather than calling the listener directly, so
            // the listener call is queued instead of running inside the network callback.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    renderListener.onNoData();
                }
            });
        }
        // The failure is logged even when no listener is attached.
        Log.a("roc_pageconfig_fail", "no data");
    }

    public void loaded() {
        if (renderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    renderListener.onLoaded();
                }
            });
        }
    }

    public void renderCompleted() {
        if (renderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    renderListener.onRenderCompleted();
                }
            });
        }
    }

    public void noNet() {
        if (renderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    renderListener.onNoNet();
                }
            });
        }
    }

    public void refreshPage() {
        if (renderListener != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    renderListener.onRefreshPage();
                }
            });
        }
    }

    public class PageConfigRequestListener implements NetDataListener {

        private NetDataListener netDataListener;
        /**
         * This field shadows the outer renderListener, and each constructor sets only one of the
         * two delegates.
         */
        private IPageRenderListener renderListener;

        public PageConfigRequestListener(NetDataListener netDataListener) {
            this.netDataListener = netDataListener;
        }

        public PageConfigRequestListener(IPageRenderListener renderListener) {
            this.renderListener = renderListener;
        }

        @Override
        public void onProgress(String apiKey, int progress, int total) {
            if (netDataListener != null) {
                netDataListener.onProgress(apiKey, progress, total);
            }
        }

        @Override
        public synchronized void onDataArrive(NetResult netResult) {
            // Runs first, so a pending pull-to-refresh is completed for every response, including
            // failures and forwarded ones.
            pullToRefreshCompleted();
            // A 304 response on the first load is reported as a page-config cache hit.
            if (mAppMonitor != null && isFirstDataLoad && netResult != null && netResult.getResponseCode() == 304) {
                isFirstDataLoad = false;
                mAppMonitor.pageConfigHit();
            }
            if (netDataListener != null) {
                netDataListener.onDataArrive(netResult);
                return;
            } else if (renderListener == null) {
                return;
            }
            PageConfigResponse response = (PageConfigResponse) netResult.getData();
            // A missing payload or an API failure ends in noNet when the device has no
            // connectivity and in noData otherwise, and either one is followed by renderCompleted.
            if (response == null || response.getData() == null || !netResult.isApiSuccess()) {
                if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                    noNet();
                    renderCompleted();
                } else {
                    noData();
                    renderCompleted();
                }
                return;
            }
            loaded();
            PageConfigDO oldPageDO = renderListener.getOldPageDO();
            // When the listener already holds an equal PageConfigDO, the page is refreshed instead
            // of rebuilt.
            if (oldPageDO != null && oldPageDO.equals(response.getData())) {
                refreshPage();
                renderCompleted();
                return;
            }
            // Unlike the notifiers, onRenderPage is called directly on the thread delivering the
            // response, while this method's lock is held.
            renderListener.onRenderPage(response.getData());
            if (mAppMonitor != null && isFirstDataLoad && netResult != null && netResult.getResponseCode() == 304) {
                isFirstDataLoad = false;
                mAppMonitor.pageConfigHit();
            }
        }
    }

}

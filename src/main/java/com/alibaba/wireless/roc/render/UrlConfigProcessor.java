/*
 * Fetches a page's URL configuration and turns the network reply into callbacks on an
 * IUrlConfigRenderListener. getUrlConfig reports loading, starts the request through
 * UrlConfigFetcher with the inner UrlConfigRequestListener, and records the request's cache key
 * under "home_etag_key" on a background thread when that key changes. When data arrives, the inner
 * listener posts no-net, no-data, loaded, refresh or render-completed callbacks through Handler_.
 * It calls onRenderPage directly only when the reply bytes hash differently from the previous
 * reply. The processor and its listener share the render listener and the pull-to-refresh flag,
 * which is cleared and announced on the event bus once a reply lands.
 */
package com.alibaba.wireless.roc.render;

import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.UrlConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.UrlconfigResponse;
import com.alibaba.wireless.roc.util.RocEvent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.security.MD5;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class UrlConfigProcessor {

    private Map<String, String> mParamMap;

    private IUrlConfigRenderListener urlConfigRenderListener;

    /**
     * When true, the next arriving reply posts a pullToRefreshCompleted RocEvent; it starts false
     * and is cleared as soon as the event is posted.
     */
    private boolean pullToRefresh;

    private UrlConfigRequestListener requestListener;

    /**
     * Last non-empty cache key seen for a request; the background task compares against it so the
     * stored "home_etag_key" value is only rewritten when the key changes.
     */
    private String mCacheKey = "";

    private String url = "";


    /**
     * The request listener is built once here and reused by every getUrlConfig call, so the MD5 it
     * remembers carries over from one request to the next.
     */
    public UrlConfigProcessor(String url, Map<String, String> paramMap, IUrlConfigRenderListener IUrlConfigRenderListener) {
        this.url = url;
        pullToRefresh = false;
        this.mParamMap = paramMap;
        this.urlConfigRenderListener = IUrlConfigRenderListener;
        requestListener = new UrlConfigRequestListener(IUrlConfigRenderListener);
    }

    /**
     * The flag is cleared before posting, so a second reply in the same refresh does not post the
     * event again.
     */
    private void pullToRefreshCompleted(){
        if(this.pullToRefresh){
            this.pullToRefresh = false;
            RocEvent event = new RocEvent("pullToRefreshCompleted");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * onLoading runs synchronously on the caller's thread before the request is created; useCache
     * is passed straight through to UrlConfigFetcher.
     */
    public void getUrlConfig(boolean useCache){
        this.urlConfigRenderListener.onLoading();
        long urlFetchStart = System.currentTimeMillis();

        final NetRequest request = UrlConfigFetcher.getUrlConfig(useCache, this.url, this.mParamMap, this.requestListener);
        // This runs after the request object exists, so getRequestCacheKey can read it; an empty
        // key leaves both mCacheKey and the stored value untouched.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                String etag = ServiceManager.get(NetService.class).getRequestCacheKey(request);
                if (!TextUtils.isEmpty(etag)) {
                    if (!etag.equals(mCacheKey)) {
                        mCacheKey = etag;
                        InitDataPre.getInstance().setString("home_etag_key", mCacheKey);
                    }
                }
            }
        });
    }


    public class UrlConfigRequestListener implements NetDataListener {
        private NetDataListener netDataListener;
        private IUrlConfigRenderListener configRenderListener;

        private String pageConfigMD5 = "";

        public UrlConfigRequestListener(NetDataListener netDataListener){
            this.netDataListener = netDataListener;
        }

        public UrlConfigRequestListener(IUrlConfigRenderListener configRenderListener){
            this.configRenderListener = configRenderListener;
        }

        @Override
        public void onProgress(String apiKey, int progress, int total) {
            if(netDataListener != null){
                netDataListener.onProgress(apiKey, progress, total);
            }
        }

        @Override
        public synchronized void onDataArrive(NetResult netResult) {
            pullToRefreshCompleted();

            // When a wrapped NetDataListener is present, it takes the reply and no render
            // callbacks are posted.
            if(netDataListener != null){
                netDataListener.onDataArrive(netResult);
            }else if(urlConfigRenderListener == null){
                return;
            }else {

                UrlconfigResponse resp = (UrlconfigResponse) netResult.getData();
                // A missing response or missing payload is reported as no-net when the device has
                // no connectivity and as no-data otherwise; both cases then post renderCompleted.
                if(resp == null || resp.getData() == null){
                    if(!PhoneInfo.checkNetWork(AppUtil.getApplication())){
                        noNet();
                        renderCompleted();
                    }else {
                        noData();
                        renderCompleted();
                    }
                }else{
                    //渲染页面，配置未变化时只刷新
                    UrlConfigProcessor.this.loaded();
                    // The hash covers the raw reply bytes, so a reply identical to the last one
                    // only refreshes. For example, two replies with the same bytes give the same
                    // MD5, and the second calls refreshPage. The first reply never matches because
                    // pageConfigMD5 starts empty.
                    String md5 = MD5.getMD5(netResult.getBytedata());
                    if(!TextUtils.isEmpty(md5) && md5.equals(this.pageConfigMD5)){
                        refreshPage();
                        renderCompleted();
                    }else {
                        this.pageConfigMD5 = md5;
                        // Unlike the other callbacks, onRenderPage runs on the current thread
                        // instead of being posted to the handler.
                        this.configRenderListener.onRenderPage(resp.getData());
                    }
                }
            }
        }
    }

    /**
     * Each of these notifiers posts its callback through Handler_ and does nothing when no render
     * listener was given.
     */
    public void noData(){
        if(urlConfigRenderListener != null){
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    urlConfigRenderListener.onNoData();
                }
            });
        }
    }

    public void loaded(){
        if(urlConfigRenderListener != null){
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    urlConfigRenderListener.onLoaded();
                }
            });
        }
    }

    public void renderCompleted(){
        if(urlConfigRenderListener != null){
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    urlConfigRenderListener.onRenderCompleted();
                }
            });
        }
    }

    public void noNet(){
        if(urlConfigRenderListener != null){
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    urlConfigRenderListener.onNoNet();
                }
            });
        }
    }

    public void refreshPage(){
        if(urlConfigRenderListener != null){
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    urlConfigRenderListener.onRefreshPage();
                }
            });
        }
    }
}

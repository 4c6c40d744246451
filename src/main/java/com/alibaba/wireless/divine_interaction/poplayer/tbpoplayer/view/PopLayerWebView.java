/*
 * Shows a pop-layer popup either as an H5 page in a web view or as a component rendered in a
 * CyberT frame layout. init picks the path by checking whether the configured url contains
 * "poplayerType=cyberT". init parses the request's params JSON, builds and attaches the container,
 * and applies the modal threshold, the close button and the request; onViewAdded then loads the
 * url, posts a ShowUIEvent and registers the view with PopManager. The view subscribes to EventBus
 * from construction until destroyView, which tears the web view down on the main thread. A
 * configuration change that alters the screen's dp size destroys the view and rebuilds it through
 * init and loadUrl.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.popcount.PopCountManager;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.container.windvane.preload.H5PreloadRequestManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.component.container.CTContainerComponent;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayerAppMonitor;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopWebView;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.FatigeResponse;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.InteractionRequestService;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.event.OnPopEvent;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.h5.compat.WebViewCompat;
import com.alibaba.wireless.divine_interaction.poplayer.util.PopManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONTokener;

/**
 * Registered as the default pop-layer view type under the "webview" key; the inner view is an
 * IWVWebView and requests are HuDongPopRequest.
 */
@PLViewInfo(isDefaultType = true, type = PopLayerWebView.CONTAINER_WEBVIEW)
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class PopLayerWebView extends PopLayerBaseView<IWVWebView, HuDongPopRequest> implements View.OnClickListener {

    public static final String TAG = "PopLayerWebView";
    public static final String VIEW_TYPE = "webview";

    /**
     * Container type for H5 pages; init falls back to it whenever the url lacks the CyberT marker.
     */
    public static final String CONTAINER_WEBVIEW = "webview";
    /**
     * Matched in init as the query fragment "poplayerType=cyberT" and passed to the UT logs for
     * the CyberT path.
     */
    public static final String CONTAINER_CYBERT = "cyberT";

    /**
     * Sub-object of the component data from which getUTArg reads the close, expose, jump and arg1
     * tracking values.
     */
    private static final String KEY_REALTIME_TRACKINFO = "realTimeTrackInfo";
    private static final String KEY_bizData = "bizData";
    /**
     * Set by init to one of the two container constants and returned by getContainerType; it stays
     * "webview" until init runs.
     */
    private String containerType = CONTAINER_WEBVIEW;
    /**
     * Cleared in the finally block of removeMeOnMainThread so that a later setWebView logs instead
     * of attaching to a torn-down view; onConfigurationChanged sets it back to true before
     * rebuilding.
     */
    private boolean mWebViewAddEnable = true;

    private String mUrl;
    /**
     * Set in loadUrl right after the page load is requested; both web view clients subtract it
     * from the current time when the final page finishes.
     */
    private long mLoadStartTime = 0;
    /**
     * Only read by getInfo, where it is shown as LoadCostTimeMs.
     */
    private long mLoadCostTime = 0;

    /**
     * Filled from the CyberT component data when rendering finishes; its fatigueKeyValue drives
     * the exposure report in updateFatige.
     */
    private JSONObject bizData;
    /**
     * The four tracking values come from getUTArg and are reused later by the expose, close and
     * jump UT calls, including those triggered by OnPopEvent.
     */
    private String valueCloseArgs;
    private String valueExposeArgs;
    private String valueJumpArgs;
    private String valueArg1;
    /**
     * Render options for the CyberT layout, created lazily in setCybert and merged with the url's
     * parsed parameters.
     */
    private Map<String, String> mOptions;


    /**
     * Keys looked up inside the realTimeTrackInfo object of the component data.
     */
    private String KEY_CLOSE_ARGS = "closeArgs";
    private String KEY_EXPOSE_ARGS = "exposeArgs";
    private String KEY_JUMP_ARGS = "jumpArgs";
    private String KEY_ARG1 = "arg1";

    /**
     * Client shared by the UC web view built in buildWebView; it reports main-frame errors, closes
     * on 402, and times only the final page of a redirect chain.
     */
    private AliWebViewClient webViewClient = new AliWebViewClient(getContext()) {
        // The flags separate a real finish from a redirect. Trace: loading A calls onPageStarted,
        // so loadingFinished becomes false. A then redirects to B, and shouldOverrideUrlLoading
        // sees the unfinished load and sets redirect to true. When A finishes, the else branch
        // only resets redirect. When B finishes, redirect is false, loadingFinished becomes true
        // and the load is timed.
        boolean loadingFinished = true;
        boolean redirect = false;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The uuid comes from mPopRequest, which removeMeOnMainThread sets to null once the
            // view is torn down.
            AliPopLayerUTLog.customEvent("ReceivedError3", "uuid", HuDongPopRequest.getUUID(mPopRequest));
            PopLayerLog.LogiTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "WVUCWebView onReceivedError.");
            Map<String, String> uiargs = new HashMap<String, String>();
            uiargs.put("webviewResult", "fail");
            uiargs.put("webviewType", "WVUCWebView");
            uiargs.put("uuid", HuDongPopRequest.getUUID(mPopRequest));
            uiargs.put("errorCode", "" + errorCode);//h5的errorcode
            UserTrackManager.instance().trackAction("containerLifeCycle", (mPopRequest!=null?mPopRequest.getAttachActivityName():""), HuDongPopRequest.getConfigFromRequest(mPopRequest), uiargs);
            // Error code 402 closes the popup outright; any other code is only tracked.
            if (errorCode == 402) {
                close();
                PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "ImagePoplayer.FailPhenixEvent.onException.ResultCode=NOTIFY_PAGE_ERROR");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A navigation that arrives while a load is still unfinished counts as a redirect.
            if(!loadingFinished) {redirect = true;}
            loadingFinished = false;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A redirected finish leaves loadingFinished false, so the block below is skipped and
            // redirect is reset for the next page.
            if(!redirect){loadingFinished = true;}
            if(loadingFinished && !redirect) {
                //H5加载完计算时间
                AliPopLayerUTLog.customEvent("webViewPageFinish", "url", url);
                Map<String, String> webViewPageDimens = new HashMap<>();
                // The connection-type dimension reflects the global network config at finish time,
                // not the protocol this page actually used.
                if (NetworkConfigCenter.isSpdyEnabled()) {
                    webViewPageDimens.put("connectionType", "spdy");
                } else {
                    webViewPageDimens.put("connectionType", "https");
                }
                webViewPageDimens.put("netType", NetWorkUtils.getNetWork());
                webViewPageDimens.put("UUID", HuDongPopRequest.getUUID(mPopRequest));
                Map<String, Double> webViewPageMeasures = new HashMap<>();
                // Measured from mLoadStartTime, which loadUrl records after requesting the url.
                webViewPageMeasures.put("webviewLoadTime", (double) (System.currentTimeMillis() - mLoadStartTime));
                AliPopLayerAppMonitor.getInstance().stat("pointWebviewLoadTime", webViewPageDimens, webViewPageMeasures);
                super.onPageFinished(view, url);
                // Stored as a decimal string of milliseconds on the request's module; any failure
                // here, such as a missing request, is logged and swallowed.
                try {
                    ((HuDongPopRequest) mPopRequest).getOnePopModule().loadTime = "" + (System.currentTimeMillis() - mLoadStartTime);
                } catch (Throwable t) {
                    PopLayerLog.dealException("PopLayerWebView.WVUCWebView.onPageFinished.error.", t);
                }
            } else redirect = false;
        }
    };
    /**
     * Screen size in dp, captured in init and compared in onConfigurationChanged to decide whether
     * a rebuild is needed.
     */
    private int mCurrentScreenWidthDp = 0;
    private int mCurrentScreenHeightDp = 0;
    /**
     * Accumulates JS console errors from sendLog and is shown in red by getInfo.
     */
    private StringBuilder mJsErrorMessageSb = new StringBuilder();

    /**
     * Starts the first-pop monitor and subscribes to OnPopEvent; the isRegistered check keeps a
     * second register call from happening.
     */
    public PopLayerWebView(Context context) {
        super(context);
        AliPopLayerAppMonitor.getInstance().onPopFirstBegin();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private void setWebView(IWVWebView webView) {
        // Passing the current inner view again is a no-op, so no script injection, removal or
        // re-add takes place.
        if (webView == mInnerView) {
            return;
        }

        // Injects a read-only window._ua_popLayer holding the quoted version string. For example,
        // version 2.3 becomes the JS literal "PopLayer/2.3". This runs on the new web view before
        // it is attached.
        String value = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
        Log.d("PoplayerTimeCost", "loadUrl setWebView: " + System.currentTimeMillis());
        webView.loadUrl(String.format(
                "javascript:(function () {Object.defineProperty(window,'_ua_popLayer',{value:%s});}());", value));

        // Only one inner web view is kept; the previous one is detached before the new one is
        // stored.
        if (mInnerView != null) {
            removeView((View) mInnerView);
        }

        // The button is removed here because init calls showCloseButton after setWebView, so the
        // button is added again above the new web view.
        removeCloseButton();

        mInnerView = webView;
        View view = mInnerView.getView();
        if (view != null) {
            // Tags the underlying Android view so it can be recognised as a pop-layer view by the
            // tag id.
            view.setTag(R.id.poplayer_view_id, "poplayer_view_tag");
        }

        // Compat setup failures are ignored so they don't block adding the web view.
        try {
            WebViewCompat.initialize(getContext(), this);
        } catch (Throwable throwable) {
        }
        try {
            // False only after removeMeOnMainThread has run and before onConfigurationChanged
            // re-enables it.
            if (mWebViewAddEnable) {
                addView((View) mInnerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                PopLayerLog.Loge("PopLayerWebView try add webview, WebView had destroyed,url:" +  mUrl);
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayerWebView.addView error", t);
        }
        PopLayerLog.Logi("%s.setWebView.success", TAG);
    }


    /**
     * Builds a full-screen backdrop with the CyberT layout centered at wrap_content size, adds it
     * to this view, then renders the url with the merged options. The resulting component data
     * decides whether the popup is displayed or closed.
     */
    private void setCybert(final Context context, final String url) {
        PopCyberTFrameLayout popCyberTFrameLayout = new PopCyberTFrameLayout(context);
        Log.d("PoplayerTimeCost", "addView " + System.currentTimeMillis());

        RelativeLayout popcybertLayout = new RelativeLayout(context);
        popcybertLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        popCyberTFrameLayout.setLayoutParams(layoutParams);
        popcybertLayout.addView(popCyberTFrameLayout);
        // Colour A0000000 is black at alpha 0xA0, that is 160 of 255, so the host page shows
        // through dimmed.
        popcybertLayout.setBackgroundColor(Color.parseColor("#A0000000"));
        addView(popcybertLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(mOptions == null) {
            mOptions = new HashMap<>();
        }
        // An existing "URL" option wins; the url is only added when there is none and the url is
        // non-empty.
        if(!mOptions.containsKey("URL") && !TextUtils.isEmpty(url)) {
            mOptions.put("URL", url);
        }

        // Query parameters parsed from the url are merged in afterwards, so they overwrite options
        // with the same key.
        Map<String, String> urlParams = LayoutProtocolUrlParse.parse(url);
        mOptions.putAll(urlParams);

        // 渲染
        Log.d(PopCyberTFrameLayout.TAG, "renderByUrl");
        Log.d("PoplayerTimeCost", "cyberT renderByUrl " + System.currentTimeMillis());
        AliPopLayerUTLog.loadUrl(url,getUUID(),CONTAINER_CYBERT,"alipoplayer_poplayerLoadUrl");
        Log.d("PoplayerTimeCost", "loadUrl : " + System.currentTimeMillis());
        popCyberTFrameLayout.renderByUrl("poplayerCyberT", url, mOptions);

        popCyberTFrameLayout.addRenderListener(new PopCyberTFrameLayout.PopCyberRenderListener() {
            @Override
            public void onViewCreated(CTSDKInstance instance, View view) {
                Log.d("PoplayerTimeCost", "cyberT onViewCreated " + System.currentTimeMillis());
            }

            @Override
            public void onComponentFinish(boolean isSuccess, RocUIComponent mBaseComponent) {
                Log.d("PoplayerTimeCost", "cyberT onComponentFinish " + System.currentTimeMillis());
                // Component data is chosen in this order: the first list item of a container
                // component, else the original data of the roc component, else null. With null,
                // handlerComponentRenderFinish only logs.
                if (mBaseComponent instanceof CTContainerComponent) {
                    CTContainerComponent component = (CTContainerComponent) mBaseComponent;
                    JSONArray jsonArray = component.getListData();
                    JSONObject componentData = null;
                    if (jsonArray != null && jsonArray.size() > 0) {
                        componentData = jsonArray.getJSONObject(0);
                    }
                    handlerComponentRenderFinish(isSuccess, componentData);
                } else if (mBaseComponent != null && mBaseComponent.mRocComponent != null) {
                    handlerComponentRenderFinish(isSuccess, mBaseComponent.mRocComponent.getOriginalData());
                } else {
                    handlerComponentRenderFinish(isSuccess, null);
                }
                // This success alarm is committed on every component finish, whatever isSuccess
                // is.
                AppMonitor.Alarm.commitSuccess("cybert_in_poplayer", "request_error");
                AliPopLayerUTLog.customEvent("cyberPageFinish", "url", url);
            }

            @Override
            public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
                Log.d("PoplayerTimeCost", "cyberT onRenderSuccess " + System.currentTimeMillis());
            }

            @Override
            public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
                Log.d("PoplayerTimeCost", "cyberT onRefreshSuccess " + System.currentTimeMillis());
            }

            @Override
            public void onError(boolean isSuccess, String errorCode, String errorInfo) {
                Log.d("PoplayerTimeCost", "cyberT onProtocolFinish " + System.currentTimeMillis());
                // Only failed callbacks are forwarded to onError; a successful one just logs the
                // timestamp.
                if (!isSuccess) {
                    PopLayerWebView.this.onError(errorCode, errorInfo);
                }
            }
        });
    }

    /**
     * Reads bizData and the tracking values from the component data. Success with non-null bizData
     * exposes the popup and reports fatigue; anything else logs a close click and closes. When
     * componentData is null the popup is neither displayed nor closed.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void handlerComponentRenderFinish(boolean isSuccess, JSONObject componentData) {

        if (componentData != null) {
            bizData = componentData.getJSONObject("bizData");
            getUTArg(componentData);
            if (isSuccess && bizData != null) {
                AliPopLayerUTLog.viewExposeWithString(valueArg1, "goKey", valueExposeArgs);
                Log.d("PoplayerCyber", "页面display isSuccess : "  + isSuccess + "bizData : " + bizData);
                displayMe();
                updateFatige(bizData);
            } else {
                AliPopLayerUTLog.clickEventWithString(valueArg1, "goKey", valueCloseArgs);
                Log.d("PoplayerCyber", "页面关闭 isSuccess : " + isSuccess + "bizData : " + bizData);
                close();
            }
        } else {
            Log.e("PoplayerCyber","componentData 为空！");
        }
    }

    /**
     * Reports an "exposure" for the bizData's fatigueKeyValue; the result is only logged. Success
     * needs the response, its data, the inner data and its success flag all to be present and
     * true.
     */
    private void updateFatige(JSONObject bizData) {
        InteractionRequestService.fatigeResponseRequest(bizData.getString("fatigueKeyValue"), "exposure", "", new NetDataListener() {
            @Override
            public void onDataArrive(NetResult response) {
                boolean fatigeSuccess = response != null && response.isSuccess() && response.getData() != null && ((FatigeResponse) response.getData()).getData() != null && ((FatigeResponse) response.getData()).getData().getSuccess();
                if (fatigeSuccess) {
                    Log.d("PoplayerCyber","疲劳上报成功");
                } else {
                    Log.e("PoplayerCyber","疲劳上报失败, errorCode :" + (response != null ? "" + response.errCode + response.description : "null"));
                }
            }
            @Override
            public void onProgress(String seqNo, int progress, int total) {
            }
        });
    }

    /**
     * All four values are read from the realTimeTrackInfo object; a key absent from it leaves its
     * field null.
     */
    private void getUTArg(JSONObject componentData) {
        valueCloseArgs = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_CLOSE_ARGS);
        valueExposeArgs = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_EXPOSE_ARGS);
        valueJumpArgs = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_JUMP_ARGS);
        valueArg1 = componentData.getJSONObject(KEY_REALTIME_TRACKINFO).getString(KEY_ARG1);
    }

    /**
     * Records the CyberT render failure as a monitor alarm and a load-fail UT event against the
     * current url and uuid; the popup itself is not closed here.
     */
    private void onError(String errorCode, String errorInfo) {
        AppMonitor.Alarm.commitFail("cybert_in_poplayer", "request_error",errorCode, errorInfo);
        AliPopLayerUTLog.loadFail(getmUrl(),getUUID(),CONTAINER_CYBERT,"alipoplayer_webview_loadFail",errorCode, errorInfo);
        Log.d("PoplayerCyber", "CyberT 渲染错误, errorCode : " + errorCode + "errorMsg : " + errorInfo);
    }

    public IWVWebView getWebView() {
            return mInnerView;
    }

    /**
     * Removal must happen on the main thread, so off-main callers post it. EventBus unsubscription
     * happens at once, even while the posted removal is still pending.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void destroyView() {
        super.destroyView();

        Log.d("PoplayerTimeCost", "destroyView : " + System.currentTimeMillis());
        long threadId0 = Thread.currentThread().getId();
        long threadId1 = Looper.getMainLooper().getThread().getId();
        if (threadId0 == threadId1) {
            removeMeOnMainThread();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    removeMeOnMainThread();
                }
            });
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * For the CyberT path there is no web view, so this loadUrl call returns immediately.
     */
    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        Log.d("PoplayerTimeCost", "ViewAdded : " + System.currentTimeMillis());

        loadUrl(context, mUrl);
    }

    /**
     * Returns without doing anything when there is no web view or the url is empty. The
     * ShowUIEvent post and the PopManager registration still run if the load itself throws.
     */
    public void loadUrl(Context cxt, final String url) {
        if (getWebView() == null || TextUtils.isEmpty(url)) return;
        AliPopLayerUTLog.customEvent("webViewLoad", "url", url);
        try {
            getWebView().loadUrl(url);
            AliPopLayerUTLog.loadUrl(url, getUUID(), CONTAINER_WEBVIEW,"alipoplayer_poplayerLoadUrl");
            Log.d("PoplayerTimeCost", "loadUrl : " + System.currentTimeMillis());
            // Recorded only after loadUrl returns without throwing, so a failed load keeps the
            // previous start time.
            mLoadStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            PopLayerLog.dealException("loadUrl.error." + e.toString(), e);
        }
        // Posted through Handler_, so subscribers receive the show event and PopManager tracks
        // this view after the current call returns.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ShowUIEvent event = new ShowUIEvent();
                event.setUrl(url);
                event.setBackContainer(getContext().toString());
                event.setType(ShowUIEvent.POPLAYER);
                event.setContainer(PopLayerWebView.this.toString());
                event.setEventType(ShowUIEvent.UIEVENT_SHOW);

                EventBus.getDefault().post(event);
                PopManager.getInstance().addWebView(PopLayerWebView.this);
            }
        });
    }

    /*
     * 在主线程中执行移除操作
     */
    private void removeMeOnMainThread() {
        // The order matters. The web view loads a blank page and has JavaScript disabled before it
        // is detached and destroyed. Then destroy() posts the close event and leaves PopManager,
        // and finally the references are cleared.
        try {
            if (mInnerView != null) {
                mInnerView.loadUrl("about:blank");
                if (mInnerView instanceof WVWebView)
                ((WVWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                if (mInnerView instanceof WVUCWebView)
                ((WVUCWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                if (((View)mInnerView).getParent() != null) {
                    removeView((View) mInnerView);
                }
                if (mInnerView instanceof WVWebView)
                ((WVWebView) mInnerView).destroy();
                if (mInnerView instanceof WVUCWebView)
                ((WVUCWebView) mInnerView).destroy();
                this.destroy();
                mInnerView = null;
            }
            removeCloseButton();
            // After this, callbacks that read mPopRequest see null, which is why
            // onConfigurationChanged captures the request before calling destroyView.
            mPopRequest = null;
            PopLayerLog.Logi("%s.destroyView.success", TAG);
        } catch (Throwable t) {
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread", t);
        } finally {
            // Runs even if teardown throws, so setWebView never re-attaches to this instance until
            // the flag is reset.
            mWebViewAddEnable = false;
        }
    }

    /**
     * Parses the request's params string as a JSON object. Empty params, a parse error or a
     * non-object value all return early, before the view is hidden. On success it builds the
     * container chosen by the url, then applies the modal threshold, the close button and the
     * request, and records the screen size.
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void init(final Context context, final HuDongPopRequest request) {
        AliPopLayerUTLog.customEvent("webViewPopLayerContainerInit", "uuid", HuDongPopRequest.getUUID(request));
        org.json.JSONObject param = null;
        try {
            super.init(context, request);

            String paramStr = request.getConfigItem().params;
            if (!TextUtils.isEmpty(paramStr)) {
                param = (org.json.JSONObject) new JSONTokener(paramStr).nextValue();
            }
            if (param == null) {
                return;
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayerView init fail.", t);
            return;
        }
        // Kept invisible until display; on the CyberT path that happens through displayMe after a
        // successful render.
        setVisibility(INVISIBLE);
        BaseConfigItem config = request.getConfigItem();
        if (config == null) {
            PopLayerLog.Logi("PopLayerWebView init error,Poprequest`s config is empty.");
            return;
        }

        // optString yields an empty string when "url" is absent, so the contains check below
        // cannot hit a null.
        mUrl = param.optString("url");

        if(mUrl.contains("poplayerType=" + CONTAINER_CYBERT)) {
            containerType = CONTAINER_CYBERT;
            // Strips the marker parameter before rendering. For example,
            // "a?poplayerType=cyberT&type=cybrtInPop&x=1" becomes "a?poplayerType=cyberT&x=1".
            String cybertUrl = mUrl.replaceAll("&type=cybrtInPop","");
            AliPopLayerUTLog.initSuccess(mUrl,getUUID(),CONTAINER_CYBERT,"alipoplayer_webViewInitSuccess");
            setCybert(context,cybertUrl);
        } else {
            containerType = CONTAINER_WEBVIEW;
            if (!TextUtils.isEmpty(mUrl)) {
                // Submits the page to the H5 preloader before the web view is built.
                H5PreloadRequestManager.getInstance().submitPage(Uri.parse(mUrl));
            }
            IWVWebView webView = buildWebView(context, config);
            if (webView == null) {
                PopLayerLog.Logi("PopLayerWebView init error,build webview error.");
                return;
            }
            setWebView(webView);
            AliPopLayerUTLog.initSuccess(mUrl,getUUID(),CONTAINER_WEBVIEW,"alipoplayer_webViewInitSuccess");
            // Defaults to false, which switches the web view to a software layer.
            boolean enableHardware = param.optBoolean("enableHardwareAcceleration", false);
            setHardwareAccleration(enableHardware);
        }
        // Converts the fractional threshold to an alpha value from 0 to 255; for example, 0.5
        // gives 127.5, which truncates to 127.
        setPenetrateAlpha((int) (255.0 * config.modalThreshold));
        showCloseButton(config.showCloseBtn);
        setPopRequest(request);
        try {
            if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
                mCurrentScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                mCurrentScreenHeightDp = context.getResources().getConfiguration().screenHeightDp;
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayerWebView.getConfiguration.error.", t);
        }
    }

    /**
     * Forwards the activity resume to whichever concrete web view type is in use; errors are
     * logged, not thrown.
     */
    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            IWVWebView iwvWebView = getWebView();
            if (iwvWebView != null) {
                if (iwvWebView instanceof WVWebView)
                ((WVWebView) iwvWebView).onResume();
                if (iwvWebView instanceof WVUCWebView)
                ((WVUCWebView) iwvWebView).onResume();
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("H5 onActivityResumed error", t);
        }
    }

    /**
     * Mirrors onActivityResumed for pause.
     */
    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            IWVWebView iwvWebView = getWebView();
            if (iwvWebView != null) {
                if (iwvWebView instanceof WVWebView)
                ((WVWebView) iwvWebView).onPause();
                if (iwvWebView instanceof WVUCWebView)
                ((WVUCWebView) iwvWebView).onPause();
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("H5 onActivityPaused error", t);
        }
    }

    /**
     * Only disabling has an effect, by forcing a software layer; passing true leaves the layer
     * type unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setHardwareAccleration(boolean enabled) {
        View webView = (View) getWebView();
        if (webView != null) {
            if (!enabled) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Native events reach the page as JS events through fireEvent; they are dropped when no web
     * view exists.
     */
    @Override
    public void onReceiveEvent(String event, String params) {
        if (getWebView() != null) {
            getWebView().fireEvent(event, params);
        }
    }

    /**
     * A url containing "poplayer_force_use_native_webkit" gets a WVWebView with its own client and
     * chrome client. Any other url gets an AliPopWebView using the shared webViewClient, with the
     * main-frame url set first.
     */
    private IWVWebView buildWebView(Context context, final BaseConfigItem configItem) {
        if(!TextUtils.isEmpty(mUrl) && mUrl.contains("poplayer_force_use_native_webkit")) {
            WVWebView webView = new WVWebView(context);
            webView.setWebViewClient(new WVWebViewClient(context) {

                boolean loadingFinished = true;
                boolean redirect = false;

                // The resource-error callback used from API 23; it only reports main-frame
                // failures, so a failing sub-resource does not close the popup.
                @TargetApi(23)
                @Override
                public void onReceivedError(android.webkit.WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
                    super.onReceivedError(webView, webResourceRequest, error);
                    if (webResourceRequest.isForMainFrame()) {
                        AliPopLayerUTLog.customEvent("ReceivedError1", "uuid", HuDongPopRequest.getUUID(mPopRequest));
                        PopLayerLog.LogiTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "WVWebView onReceivedError.");
                        Map<String, String> uiargs = new HashMap<String, String>();
                        uiargs.put("webviewResult", "fail");
                        uiargs.put("webviewType", "WVWebView");
                        uiargs.put("uuid", HuDongPopRequest.getUUID(mPopRequest));
                        uiargs.put("errorCode", error != null ? error.getErrorCode() + "" : "");
                        UserTrackManager.instance().trackAction("containerLifeCycle", (mPopRequest!=null?mPopRequest.getAttachActivityName():""), HuDongPopRequest.getConfigFromRequest(mPopRequest), uiargs);

                        if (error != null && error.getErrorCode() == 402) {
                            close();
                            PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "ImagePoplayer.FailPhenixEvent.onException.ResultCode=NOTIFY_PAGE_ERROR");
                        }
                    }
                }

                @Override
                public void onReceivedError(android.webkit.WebView webview, int errorCode, String msg, String url) {
                    super.onReceivedError(webview, errorCode, msg, url);
                    AliPopLayerUTLog.customEvent("ReceivedError2", "uuid", HuDongPopRequest.getUUID(mPopRequest));
                    // The legacy callback only tracks and closes below M, so on newer systems the
                    // same failure is not handled twice.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        PopLayerLog.LogiTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "WVWebView onReceivedError.");
                        Map<String, String> uiargs = new HashMap<String, String>();
                        uiargs.put("webviewResult", "fail");
                        uiargs.put("webviewType", "WVWebView");
                        uiargs.put("errorCode", "" + errorCode);//h5的errorcode
                        UserTrackManager.instance().trackAction("containerLifeCycle", (mPopRequest!=null?mPopRequest.getAttachActivityName():""), HuDongPopRequest.getConfigFromRequest(mPopRequest), uiargs);
                        // As in the other clients, code 402 closes the popup.
                        if (errorCode == 402) {
                            close();
                            PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(mPopRequest), "ImagePoplayer.FailPhenixEvent.onException.ResultCode=NOTIFY_PAGE_ERROR");
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                    // Same redirect logic as the UC client.
                    if(!loadingFinished) {redirect = true;}
                    loadingFinished = false;
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loadingFinished = false;
                }

                @Override
                public void onPageFinished(android.webkit.WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(!redirect){loadingFinished = true;}
                    // Unlike the UC client, this one only stores the load time and sends no
                    // monitor stat.
                    if(loadingFinished && !redirect) {
                        try {
                            ((HuDongPopRequest) mPopRequest).getOnePopModule().loadTime = "" + (System.currentTimeMillis() - mLoadStartTime);
                        } catch (Throwable t) {
                            PopLayerLog.dealException("PopLayerWebView.WVWebView.onPageFinished.error.", t);
                        }
                    } else redirect = false;
                }
            });

            webView.setWebChromeClient(new WVWebChromeClient(context) {

                @RequiresApi(api = Build.VERSION_CODES.FROYO)
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    try {
                        sendLog(consoleMessage, false);
                    } catch (Throwable throwable) {
                        PopLayerLog.dealException("H5 WVWebChromeClient onConsoleMessage error", throwable);
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            PopLayerLog.Logi("buildWebView,use native webkit. contains:poplayer_force_use_native_webkit");
            return webView;
        } else {
            WVUCWebView webView = new AliPopWebView(context);
            webViewClient.setMainFrameUrl(mUrl);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new WVUCWebChromeClient(context) {

                @RequiresApi(api = Build.VERSION_CODES.FROYO)
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    try {
                        sendLog(consoleMessage, true);
                    } catch (Throwable throwable) {
                        PopLayerLog.dealException("H5 WVUCWebChromeClient onConsoleMessage error", throwable);
                    }
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            PopLayerLog.Logi("buildWebView,use default UC webview.");
            return webView;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (isClosed()) {
                PopLayerLog.Logi("PopLayerWebView.onConfigurationChanged.but this view is closed.uuid=", HuDongPopRequest.getUUID(mPopRequest));
                return;
            }
            if (newConfig == null) return;
            if (newConfig.screenWidthDp == mCurrentScreenWidthDp && newConfig.screenHeightDp == mCurrentScreenHeightDp) {
                return;
            }
            mCurrentScreenWidthDp = newConfig.screenWidthDp;
            mCurrentScreenHeightDp = newConfig.screenHeightDp;

            //destroy and rebuild view
            HuDongPopRequest request = getPopRequest();
            this.destroyView();

            mWebViewAddEnable = true;
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            init(getContext(), request);
            // When destroyView ran on the main thread, removal was synchronous, so the old web
            // view is gone before this load starts.
            loadUrl(getContext(), mUrl);
        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayerWebView.onConfigurationChanged.error.", t);
        }
    }

    /**
     * Builds debug text from the JS errors, uuid, view identity, load time, pop counts, frequency,
     * url and event. Any exception becomes an Error entry instead of propagating.
     */
    @Override
    public SpannableStringBuilder getInfo() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {

            final BaseConfigItem configItem = getPopRequest().getConfigItem();

            if (mJsErrorMessageSb.length() > 0) {
                DebugUtil.addInfo(sb, "JsError", mJsErrorMessageSb.toString(), null, new ForegroundColorSpan(Color.RED));
            }

            // Clicking the uuid opens a dialog showing the whole config item.
            DebugUtil.addInfo(sb, "UUID", configItem.uuid, null, new ClickableSpan() {
                @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(@NonNull View widget) {
                    AlertDialog dialog = new AlertDialog.Builder(PopLayerWebView.this.getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT)
                            .setMessage(configItem.toString())
                            .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                            .create();
                    // Overlay windows need TYPE_APPLICATION_OVERLAY from O on; earlier versions
                    // use TYPE_SYSTEM_ALERT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    dialog.show();
                }
            });
            DebugUtil.addInfo(sb, "ViewObject", "PopLayerWebView@" + Integer.toHexString(PopLayerWebView.this.hashCode()), null, null);
            DebugUtil.addInfo(sb, "LoadCostTimeMs", "" + mLoadCostTime, null, null);
            DebugUtil.addInfo(sb, "PopTimes", "" + PopCountManager.instance().getPopCountsFor(configItem.uuid, -1), null, null);
            FrequencyManager.FrequencyInfo frequencyInfo = PopFrequencyInfoFileHelper.instance().getFrequencyInfo(getPopRequest().getConfigItem());
            long curFrequencyPopTimes = 0;
            // Pop times for the current frequency index, or 0 when the map has no entry for it.
            if (frequencyInfo != null && frequencyInfo.popInfoMap.containsKey(Long.valueOf(frequencyInfo.curFIndex))) {
                curFrequencyPopTimes = frequencyInfo.popInfoMap.get(Long.valueOf(frequencyInfo.curFIndex)).intValue();
            }
            DebugUtil.addInfo(sb, "Frequency", frequencyInfo != null ? "curIndex=" + frequencyInfo.curFIndex + ",curIndexPopTimes=" + curFrequencyPopTimes : "null", null, null);
            if (getWebView() != null) {
                DebugUtil.addInfo(sb, "URL", getWebView().getUrl(), null, null);
            }
            DebugUtil.addInfo(sb, "Event", getPopRequest().getEvent().toString(), null, null);
        } catch (Throwable t) {
            DebugUtil.addInfo(sb, "Error", "getInfo Error.Message:" + t.getMessage(), null, null);
        }
        return sb;
    }

    /**
     * Returns uuid, pop count and event as a JSON string, or "{}" when there is no request.
     */
    @Override
    public String getNativeNotifyInfo() {
        JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        try {
            if (getPopRequest() != null) {
                final BaseConfigItem configItem = getPopRequest().getConfigItem();
                jsonObject.put("uuid", configItem.uuid);
                jsonObject.put("PopTimes", "" + PopCountManager.instance().getPopCountsFor(configItem.uuid, -1));
                jsonObject.put("Event", getPopRequest().getEvent().toString());
            }
        } catch (Throwable t) {
            PopLayerLog.dealException("getNativeNotifyInfo.error.", t);
        }
        return jsonObject.toJSONString();
    }

    /**
     * Formats the message as "message\n@source-<id>:lineNumber-<n>". ERROR-level messages are
     * stored, separated by a blank line. The level is mapped through WEBCONSOLE_LOGCAT_MAP for the
     * console logger, and the message is tracked as a JS error.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void sendLog(ConsoleMessage consoleMessage, boolean isUcWebView) {

        final String messageString = String.format("%s\n@source-%s:lineNumber-%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());

        if (ConsoleMessage.MessageLevel.ERROR == consoleMessage.messageLevel()) {
            mJsErrorMessageSb.append(messageString).append("\n\n");
        }
        final ConsoleLogger.Level logLevel = ConsoleLogger.Level.find(WebViewCompat.WEBCONSOLE_LOGCAT_MAP.get(consoleMessage.messageLevel()));
        consoleLog(messageString, logLevel);

        UserTrackCommon.trackWebviewJsError(mPopRequest, isUcWebView, consoleMessage);
    }

    /**
     * Posts the close ShowUIEvent matching the show event from loadUrl and drops this view from
     * PopManager.
     */
    @Override
    public void destroy() {
        super.destroy();
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ShowUIEvent event = new ShowUIEvent();
                event.setUrl(mUrl);
                event.setBackContainer(getContext().toString());
                event.setType(ShowUIEvent.POPLAYER);
                event.setContainer(PopLayerWebView.this.toString());
                event.setEventType(ShowUIEvent.UIEVENT_CLOSE);
                EventBus.getDefault().post(event);
            }
        });
        PopManager.getInstance().removeWebView(this);
    }

    /**
     * Runs on the main thread. Every registered instance receives each OnPopEvent, and names other
     * than the three handled ones are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final OnPopEvent event) {
        if (event.getEventName().equals("increaseReadTimes"))
            getPopRequest().increaseTimes();
        else if (event.getEventName().equals("close")) {
            this.close();
            if (event.isNeededUT()) AliPopLayerUTLog.clickEventWithString(valueArg1, "goKey", valueCloseArgs);
        } else if (event.getEventName().equals("jumpUrl")) {
            String url = event.getJumpUrl();
            // After navigating, the view handles a fresh close event through this same method, so
            // it closes once the jump has started.
            Nav.from(null).to(Uri.parse(url));
            if (event.isNeededUT()) AliPopLayerUTLog.clickEventWithString(valueArg1, "goKey", valueJumpArgs);
            onEvent(new OnPopEvent("close"));
        }
    }

    /**
     * Either "webview" or "cyberT" once init has chosen a container.
     */
    public String getContainerType() {
        return containerType;
    }

    public String getmUrl() {
        return mUrl;
    }

    /**
     * Attached to the CyberT backdrop; it only logs the click time, so tapping outside the content
     * does not close the popup.
     */
    @Override
    public void onClick(View v) {
        Log.d("PopLayerOutFrameClick", "click time " + System.currentTimeMillis());
    }
}

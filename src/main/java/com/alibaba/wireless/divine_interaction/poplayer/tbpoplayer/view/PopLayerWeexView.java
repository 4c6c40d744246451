/*
 * Hosts a pop-layer whose content is a Weex page, built from the request's JSON params either as
 * an inline JS bundle or as a URL. init parses the params, creates a Weex instance with a render
 * listener, and hands rendering to the main thread. The listener attaches the rendered view only
 * after rendering succeeds, then replays any events that arrived earlier. Any failure goes through
 * closeOnException, which closes the layer and reports an error code. Screen-size changes destroy
 * the instance and run init again, and destroyView releases the instance and posts a close event
 * that pairs with the show event posted by init.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.popcount.PopCountManager;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.divine_interaction.poplayer.AliPopLayerAppMonitor;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.weextool.PopLayerWXSDKInstance;
import com.alibaba.wireless.divine_interaction.poplayer.util.PopManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Support Weex Pop View.
 */
@PLViewInfo(type = "weex")
public class PopLayerWeexView extends PopLayerBaseView<View, HuDongPopRequest> {

    /**
     * Same value as the type in the class annotation; passed as the view type to the UT log calls.
     */
    public static final String VIEW_TYPE = "weex";

    /**
     * Process-wide flag so the two Weex modules are registered once per class load; it is set even
     * when registration throws, so a failed attempt is not retried.
     */
    private static boolean isRegisterTrackingModule = false;

    private PopLayerWXSDKInstance mInstance;
    private long mRenderStartTimeStamp = 0;
    private long mLoadCostTime = 0;

    private boolean mIsRenderDone = false;
    /**
     * Events that arrive before the first successful render are queued here in arrival order and
     * replayed by the render listener once mIsRenderDone turns true.
     */
    private List<Pair<String, String>> mLostReceivedEvent = new ArrayList<>();

    /**
     * Inline JS bundle from the params; when non-empty it is rendered in preference to weexUrl.
     */
    private String weexSource;
    private String weexUrl;

    /**
     * Caches a bundle by URL in a static map shared by every instance of this view, so a later
     * init whose params give only weexUrl can render from memory instead of loading the URL.
     */
    public static void putWeex2JSBundle(String weexUrl, String weexSource) {
        weex2JSBundle.put(weexUrl, weexSource);
    }

    private static Map<String, String> weex2JSBundle = new HashMap<>();

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public String getWeexUrl() {
        return weexUrl;
    }

    /**
     * 当前屏幕的宽度
     */
    private int mCurrentScreenWidthDp = 0;
    /**
     * 当前屏幕的高度
     */
    private int mCurrentScreenHeightDp = 0;

    public PopLayerWXSDKInstance getmInstance() {
        return mInstance;
    }

    /**
     * Each construction reports a pop-begin to the app monitor before init runs.
     */
    public PopLayerWeexView(Context context) {
        super(context);
        AliPopLayerAppMonitor.getInstance().onPopFirstBegin();
    }

    /**
     * Builds the Weex instance and starts rendering. Steps that must come first, such as Weex
     * framework readiness and parsing the params, return early when they fail; the framework check
     * also closes the layer. Onward from the instance creation, errors are logged per block rather
     * than aborting.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    public void init(Context context, HuDongPopRequest request) {
        super.init(context, request);
        AliPopLayerUTLog.customEvent("weexPopLayerContainerInit", "uuid", HuDongPopRequest.getUUID(request));
        if (!isRegisterTrackingModule) {
            try {
                WXSDKEngine.registerModule("PopLayerTrackingEventModule", PopLayerTrackingEventModule.class);
                WXSDKEngine.registerModule("DiscountApiPlugin", DiscountWXModule.class);
            } catch (WXException e) {
                e.printStackTrace();
            }
            isRegisterTrackingModule = true;
        }

        // Without an initialized JS framework there is nothing to render into, so the layer is
        // closed with WEEX_NOT_INIT before any instance is created, leaving mInstance null.
        if (!WXEnvironment.JsFrameworkInit) {
            //防止weex没初始化
            AliPopLayerUTLog.customEvent("JsFrameworkInit", "uuid", HuDongPopRequest.getUUID(request));
            closeOnException(request, "WEEX_NOT_INIT", "weexNotInit");
            return;
        }

        // The view is hidden before any Weex content is created.
        setVisibility(View.INVISIBLE);

        JSONObject data = null;
        try {
            String configParams = request.getConfigItem().params;
            if (!TextUtils.isEmpty(configParams)) {
                // The params must hold a JSON object; a non-object value makes the cast throw,
                // which is caught and logged below.
                data = (JSONObject) new JSONTokener(configParams).nextValue();
            }

            // Empty params leave data null and end init here, so no instance is created and
            // nothing is rendered.
            if (data == null) {
                return;
            }

        } catch (Throwable e) {
            PopLayerLog.dealException("PopLayerWeexView init fail.", e);
        }

        // Subclassed only to log timing from WXPerformance around render and render success; both
        // overrides still call super first or last so Weex behaviour is unchanged.
        mInstance = new PopLayerWXSDKInstance(context) {
            @Override
            @SuppressLint("RestrictedApi")
            public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
                WXPerformance performance = getWXPerformance();
                if (performance != null) {
                    long allNetworkTIme = performance.networkTime;
                    PopLayerLog.Logi("load js network : " + allNetworkTIme);
                    PopLayerLog.Logi("load js network : callCreateInstanceTime " + performance.callCreateInstanceTime + " , templateLoadTime " + performance.templateLoadTime + " , actualNetworkTime " + performance.actualNetworkTime);
                }
                super.render(pageName, template, options, jsonInitData, flag);
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onRenderSuccess(int width, int height) {
                super.onRenderSuccess(width, height);
                WXPerformance performance = getWXPerformance();
                if (performance != null) {
                    // Picks the first non-zero measure: first-screen time minus the render origin,
                    // else totalTime, else -1. For example fsRenderTime 1500 and renderTimeOrigin
                    // 1000 give 500.
                    double fsRenderTime = performance.fsRenderTime != 0 ? performance.fsRenderTime - performance.renderTimeOrigin : performance.totalTime != 0 ? performance.totalTime : -1;
                    PopLayerLog.Logi("fsRenderTime : " + fsRenderTime + " , total : " + performance.totalTime + " , screenRenderTime : " + performance.screenRenderTime + ", createInstance : " + (performance.callCreateInstanceTime - performance.renderTimeOrigin));
                    PopLayerLog.Logi(" JSLibInitTime : " + performance.JSLibInitTime + " , sSDKInitTime : " + WXEnvironment.sSDKInitTime + " sSDKInitInvokeTime : " + WXEnvironment.sSDKInitInvokeTime + " sSDKInitExecuteTime " + WXEnvironment.sSDKInitExecuteTime);
                }
            }
        };

        // The instance reaches this view only through a weak reference, so holding the instance
        // does not by itself keep the view reachable.
        mInstance.mPopLayerRef = new WeakReference<>(this);

        mInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance weexInstance, View view) {
                // A null root view means nothing can be shown, so the layer is closed with its own
                // reason code.
                if (view == null) {
                    closeOnException(request, "RENDER_VIEW_CREATED_NULL", "weexRenderOnViewCreatedViewIsNull");
                    return;
                }
                try {
                    // The first child of the Weex root gets a transparent background so the page
                    // underneath shows through the layer.
                    if (view instanceof ViewGroup) {
                        View childView = ((ViewGroup) view).getChildAt(0);
                        if (childView != null) {
                            childView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                    // If an earlier render already created an inner view, it is removed before the
                    // new one replaces it, so at most one Weex root is kept as mInnerView.
                    if (mInnerView != null) {
                        PopLayerWeexView.this.removeView((View) mInnerView);
                        PopLayerLog.Logi("PopLayerWeexView.weexInstance.onViewCreated." +
                                "mInnerView already been added.remove it.");
                    }
                    removeCloseButton();
                    mInnerView = view;
                    ((View) mInnerView).setClickable(true);
                    AliPopLayerUTLog.customEvent("weexViewCreated", "uuid", HuDongPopRequest.getUUID(request));

                    PopLayerLog.Logi("PopLayerWeexView.weexInstance.onViewCreated.");
                } catch (Throwable throwable) {
                    PopLayerLog.dealException("PopLayerWeexView.weexInstance.onViewCreated.error.", throwable);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
            public void onRenderSuccess(WXSDKInstance weexInstance, int width, int height) {
                try {
                    PopLayerLog.Logi("WeexTrackController.weexInstance.onRenderSuccess: {%s,%s}.", width, height);
                    //此时view已经有宽高了，再add
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    // Fills the whole layer; the view stored by onViewCreated is added here, not
                    // there.
                    PopLayerWeexView.this.addView((View) mInnerView, lp);

                    PopLayerWeexView.this.showCloseButton(request.getConfigItem().showCloseBtn);

                    AliPopLayerUTLog.customEvent("weexRenderSuccess", "uuid", HuDongPopRequest.getUUID(request));

                    Map<String, String> itemMap = new HashMap<>();
                    // The connection type label depends only on whether SPDY is enabled in the
                    // network config.
                    if (NetworkConfigCenter.isSpdyEnabled()) {
                        itemMap.put("connectionType", "spdy");
                    } else {
                        itemMap.put("connectionType", "https");
                    }

                    itemMap.put("netType", NetWorkUtils.getNetWork());
                    itemMap.put("UUID", HuDongPopRequest.getUUID(request));

                    Map<String, Double> measureMap = new HashMap<>();
                    // Render time is milliseconds of elapsedRealtime since mRenderStartTimeStamp,
                    // which renderWeexOnMainThread sets just after issuing the render call.
                    measureMap.put("weexRenderTime", (double) (SystemClock.elapsedRealtime() - mRenderStartTimeStamp));

                    AliPopLayerAppMonitor.getInstance().stat("pointWeexRenderTime", itemMap, measureMap);

                    PopLayerLog.Logi("mRenderStartTimeStamp : " + (double) (SystemClock.elapsedRealtime() - mRenderStartTimeStamp));

                    // Must be set before the replay below, since onReceiveEvent queues again while
                    // this flag is false.
                    mIsRenderDone = true;

                    if (!mLostReceivedEvent.isEmpty()) {
                        // Replays queued events in the order they were received, each going
                        // through onReceiveEvent and so converted from JSON.
                        for (Pair<String, String> stringStringPair : mLostReceivedEvent) {
                            onReceiveEvent(stringStringPair.first, stringStringPair.second);
                        }
                    }

                    // Stored as a decimal string; for example 320 ms of render time becomes "320".
                    getPopRequest().getOnePopModule().loadTime = SystemClock.elapsedRealtime() - mRenderStartTimeStamp + "";
                } catch (Throwable throwable) {
                    PopLayerLog.dealException("PopLayerWeexView.weexInstance.onRenderSuccess.error.", throwable);
                }
            }

            @Override
            /**
             * 刷新界面
             */
            public void onRefreshSuccess(WXSDKInstance weexInstance, int width, int height) {
                PopLayerLog.Logi("PopLayerWeexView.weexInstance.onRefreshSuccess: {%s,%s}.", width, height);
            }

            @Override
            /**
             * 界面加载异常
             */
            public void onException(WXSDKInstance instance, String errCode, String tempWeexurl) {
                try {
                    // Marks the error as a degrade case. The flag only decides whether a
                    // weex_degrade event is logged; the layer is closed below in every case.
                    boolean dg = false;
                    // An error code shaped like "prefix|rest" counts as a degrade when the text
                    // before the first bar is exactly "1"; "1|x" matches, "12|x" does not.
                    if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                        String dgprefix = errCode.substring(0, errCode.indexOf("|"));
                        if (TextUtils.equals("1", dgprefix)) {
                            dg = true;
                        }
                    } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                            && !TextUtils.isEmpty(tempWeexurl)
                            && tempWeexurl.contains("createInstance fail")) {
                        dg = true;
                    } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                            && !TextUtils.isEmpty(tempWeexurl)
                            && tempWeexurl.contains("degradeToH5")) {
                        dg = true;
                    } else if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())
                            && !TextUtils.isEmpty(tempWeexurl)
                            && tempWeexurl.contains("degradeToH5")) {
                        dg = true;
                    } else if (!TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
                        WXEnvironment.isApkDebugable();
                    }

                    // Further checks run only when the chained tests above found no degrade: a
                    // network error code, or a code or message starting with createInstance.
                    if (!dg) {
                        if ("wx_network_error".equals(errCode)) {
                            dg = true;
                        }

                        if (!TextUtils.isEmpty(errCode) && errCode.startsWith("createInstance")) {
                            dg = true;
                        }

                        if (!TextUtils.isEmpty(tempWeexurl) && tempWeexurl.startsWith("createInstance")) {
                            dg = true;
                        }
                    }

                    // A last round of checks repeats the bar-prefix test and adds the
                    // create-instance error code and the createInstance or degradeToH5 message
                    // markers.
                    if (!dg) {
                        if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
                            String dgprefix = errCode.substring(0, errCode.indexOf("|"));
                            if (TextUtils.equals("1", dgprefix)) {
                                dg = true;
                            }
                        }

                        if (!TextUtils.isEmpty(errCode) && errCode.equals("wx_create_instance_error")) {
                            dg = true;
                        }

                        if (!TextUtils.isEmpty(tempWeexurl) && (tempWeexurl.startsWith("createInstance") || tempWeexurl.contains("createInstance fail") || tempWeexurl.contains("degradeToH5"))) {
                            dg = true;
                        }
                    }

                    if (dg) {
                        AliPopLayerUTLog.customEvent("weex_degrade", "UUID", HuDongPopRequest.getUUID(request));
                    }
                } catch (Throwable throwable) {

                }

                // Runs after the classification and its catch, so every render exception closes
                // the layer regardless of the degrade result.
                closeOnException(request, "weexRenderOnException", String.format("PopLayerWeexView.weexInstance.onException: {errCode:%s,msg:%s}.", errCode, tempWeexurl));
            }
        });
        AliPopLayerUTLog.initSuccess(weexUrl, getUUID(), VIEW_TYPE, "alipoplayer_weexInitSuccess");
        /**
         * 初始化透明遮罩
         */
        setPenetrateAlpha((int) (255.0 * request.getConfigItem().modalThreshold));

        /**
         * 初始化Texture穿透
         */
        setFindTextureSurfaceViewRectWhenTouch(request.getConfigItem().enableSpecialViewTouchIntercept);

        /**
         * 初始化Request
         */
        setPopRequest(request);

        // The dp size is recorded so onConfigurationChanged can tell a real size change from other
        // configuration changes.
        try {
            if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
                mCurrentScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                mCurrentScreenHeightDp = context.getResources().getConfiguration().screenHeightDp;
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerWeexView.getConfiguration.error.", throwable);
        }

        try {
            //Params中包含Weex的Url
            weexSource = data.optString("weexSource");
            weexUrl = data.optString("weexUrl");
            // Falls back to a bundle cached by putWeex2JSBundle when the params give a URL but no
            // inline source.
            if (TextUtils.isEmpty(weexSource) && !TextUtils.isEmpty(weexUrl)) {
                weexSource = weex2JSBundle.get(weexUrl);
            }
            // Rendering touches views, so from any other thread it is posted to run later on this
            // view's handler; on the main thread it runs at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        renderWeexOnMainThread();
                    }
                });
            } else {
                renderWeexOnMainThread();
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerWeexView.createView error.", throwable);
        }

        // Announces the shown layer on the default EventBus with its URL, host context and Weex
        // instance id; destroyView posts the matching close event.
        ShowUIEvent showUIEvent = new ShowUIEvent();
        showUIEvent.setUrl(weexUrl);
        showUIEvent.setBackContainer(getContext().toString());
        showUIEvent.setType(ShowUIEvent.POPLAYER);
        showUIEvent.setContainer(getmInstance().getInstanceId());
        showUIEvent.setEventType(ShowUIEvent.UIEVENT_SHOW);
        EventBus.getDefault().post(showUIEvent);

        // Registered with PopManager here and removed again in destroyView.
        PopManager.getInstance().addWebView(this);
    }

    /**
     * 渲染Weex
     */
    private void renderWeexOnMainThread() {
        try {
            if (mInstance == null) {
                PopLayerLog.Logi("PopLayerWeexView.renderWeexOnMainThread mInstance == null");
                return;
            }
            AliPopLayerUTLog.loadUrl(weexUrl, getUUID(), VIEW_TYPE, "alipoplayer_poplayerRenderByUrl");
            if (!TextUtils.isEmpty(weexSource)) {
                //直接使用下发的JSBundle
                PopLayerLog.Logi("PopLayerWeexView.load weexSource: {%s}.", weexSource);
                // The page name carries the request UUID so instances can be told apart in Weex
                // logs.
                String tempPageName = "poplayer weex view.uuid=" + HuDongPopRequest.getUUID(getPopRequest());

                AliPopLayerUTLog.customEvent("weexInit", "status", "success");
                AliPopLayerUTLog.customEvent("weexRender", "weexSource", weexSource);
                Log.d("PoplayerTimeCost", "renderByUrl: " + System.currentTimeMillis());
                mInstance.render(
                        tempPageName,
                        weexSource,
                        null,
                        null,
                        WXRenderStrategy.APPEND_ASYNC
                );
            } else if (!TextUtils.isEmpty(weexUrl)) {
                PopLayerLog.Logi("PopLayerWeexView.load url: {%s}.", weexUrl);
                AliPopLayerUTLog.customEvent("weexInit", "status", "success");
                AliPopLayerUTLog.customEvent("weexRender", "weexUrl", weexUrl);
                Log.d("PoplayerTimeCost", "renderByUrl: " + System.currentTimeMillis());
                // The URL serves as both page name and bundle URL.
                mInstance.renderByUrl(weexUrl, weexUrl, null, null, WXRenderStrategy.APPEND_ASYNC);
            }
            // Recorded after the render call returns; with the async append strategy the success
            // callback that reads it comes later.
            mRenderStartTimeStamp = SystemClock.elapsedRealtime();
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerWeexView.renderWeex error.", throwable);
            // A failure while starting the render closes the layer with RENDER_MAIN_ERROR and the
            // URL in the description.
            closeOnException(getPopRequest(), "RENDER_MAIN_ERROR", "renderWeex.exception.weexurl=" + weexUrl);
        }
    }

    /**
     * 出错时关闭弹层并上报
     */
    private void closeOnException(final PopRequest request, final String errorCode, final String description) {
        try {
            /**
             * 先感应关闭
             */
            AliPopLayerUTLog.customEvent("weexRenderException", "uuid", HuDongPopRequest.getUUID(request));

            PopLayerWeexView.this.close();
            PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(request), description);
            Map<String, String> properties = new HashMap<>();
            properties.put("weexResult", "fail");
            properties.put("uuid", HuDongPopRequest.getUUID(request));
            properties.put("reason", errorCode);
            UserTrackManager.instance().trackAction("containerLifeCycle", request.getAttachActivityName(), HuDongPopRequest.getConfigFromRequest(request), properties);
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        PopLayerWeexView.this.close(OnePopModule.OnePopLoseReasonCode.OnViewErrorClose, errorCode + "", description, null);
                        PopLayerLog.LogeTrack("containerLifeCycle", HuDongPopRequest.getUUID(request), description);
                        UserTrackCommon.trackWeexCloseError(request, errorCode, description);
                    } catch (Throwable throwable) {
                        PopLayerLog.dealException("PopLayerWeexView.closeOnException.Runnable.error.", throwable);
                    }

                }
            };
            // The reasoned close touches views, so off the main thread it is posted to this view;
            // on the main thread it runs directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                /**
                 * 在主线程中关闭
                 */
                PopLayerWeexView.this.post(runnable);
            } else {
                runnable.run();
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerWeexView.closeOnException error.", throwable);
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // A closed layer is not rebuilt.
            if (isClosed()) {
                PopLayerLog.Logi("PopLayerWeexView.onConfigurationChanged.but this view is closed."
                        + "uuid=", HuDongPopRequest.getUUID(mPopRequest));
                return;
            }

            if (newConfig == null) {
                return;
            }

            // Other configuration changes, such as locale, leave the page alone since only width
            // or height are compared.
            if (newConfig.screenWidthDp != mCurrentScreenWidthDp
                    || newConfig.screenHeightDp != mCurrentScreenHeightDp) {
                /**
                 * 只有在宽高度发生变化之后才触发
                 */
                mCurrentScreenWidthDp = newConfig.screenWidthDp;
                mCurrentScreenHeightDp = newConfig.screenHeightDp;
                if (this.mInstance != null) {
                    // The old instance is destroyed before init replaces mInstance, so its render
                    // callbacks do not reach the new view.
                    this.mInstance.destroy();
                }

                init(getContext(), getPopRequest());
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerWeexView.onConfigurationChanged.error.", throwable);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        Log.d("PoplayerTimeCost", "destroyView : " + System.currentTimeMillis());

        try {
            if (this.mInstance != null) {
                this.mInstance.onActivityDestroy();
            }
            mInnerView = null;
            removeCloseButton();
        } catch (Throwable throwable) {
        }
        // The close event is posted to a handler and built later; it is skipped when no instance
        // was ever created, so there is no instance id to report.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (getmInstance() == null) {
                    return;
                }
                ShowUIEvent showUIEvent = new ShowUIEvent();
                showUIEvent.setUrl(weexUrl);
                showUIEvent.setBackContainer(getContext().toString());
                showUIEvent.setType(ShowUIEvent.POPLAYER);
                showUIEvent.setContainer(getmInstance().getInstanceId());
                showUIEvent.setEventType(ShowUIEvent.UIEVENT_CLOSE);
                EventBus.getDefault().post(showUIEvent);
            }
        });

        PopManager.getInstance().removeWebView(this);
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();

            if (this.mInstance != null) {
                this.mInstance.fireGlobalEventCallback("WV.Event.APP.Active", new HashMap<String, Object>());
                PopLayerLog.Logi("send event:WV.Event.APP.Active");

                this.mInstance.onActivityResume();
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("Weex onActivityResumed error", throwable);
        }
    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();

            if (this.mInstance != null) {
                this.mInstance.fireGlobalEventCallback("WV.Event.APP.Background", new HashMap<String, Object>());
                PopLayerLog.Logi("send event:WV.Event.APP.Background");

                this.mInstance.onActivityPause();
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("Weex onActivityPaused error", throwable);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public void onReceiveEvent(final String name, final String params) {
        try {
            PopLayerLog.Logi("PopLayerWeexView.onReceiveEvent{%s,%s}.mIsRenderDone=%s", name, params, mIsRenderDone);
            if (!mIsRenderDone) {
                mLostReceivedEvent.add(new Pair<>(name, params));
                return;
            }
            if (mInstance != null) {
                mInstance.fireGlobalEventCallback(name, getMapForJson(params));
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerWeexView.onReceiveEvent error.", throwable);
        }
    }

    /**
     * Turns a JSON object string into a flat map of its top-level keys; nested objects and arrays
     * are kept as the org.json values, not converted. An empty or null string gives an empty map,
     * meaning no params, while unparsable text is logged and gives null. For example
     * {"a":1,"b":"x"} gives a=1, b=x.
     */
    public Map<String, Object> getMapForJson(String jsonStr) {
        //如果jsonStr为空，直接返回Map,表示无参。
        if (TextUtils.isEmpty(jsonStr)) {
            return new HashMap<>();
        }

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            PopLayerLog.dealException("PopLayerWeexView.getMapForJson error.", e);
        }

        return null;
    }

    @Override
    public SpannableStringBuilder getInfo() {
        SpannableStringBuilder spanbuilder = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = getPopRequest().getConfigItem();
            DebugUtil.addInfo(spanbuilder, "UUID", configItem.uuid, null, new ClickableSpan() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                public void onClick(View widget) {
                    // Tapping the UUID opens a dialog showing the whole config item; it is built
                    // on the application context, so it needs an overlay window type to be shown.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            PopLayerWeexView.this.getContext().getApplicationContext(),
                            AlertDialog.THEME_HOLO_LIGHT);

                    AlertDialog alertDialog = builder.setMessage(configItem.toString())
                            .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                            .create();

                    // From Android O the system alert type is replaced by the application overlay
                    // type, so the window type is chosen by SDK level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                    alertDialog.show();
                }
            });
            DebugUtil.addInfo(spanbuilder, "ViewObject", "PopLayerWeexView" + "@" + Integer.toHexString(this.hashCode()), null, null);
            DebugUtil.addInfo(spanbuilder, "LoadCostTimeMs", "" + mLoadCostTime, null, null);
            DebugUtil.addInfo(spanbuilder, "PopTimes", "" + PopCountManager.instance().getPopCountsFor(configItem.uuid, -1), null, null);
            FrequencyManager.FrequencyInfo frequencyInfo = PopFrequencyInfoFileHelper.instance().getFrequencyInfo(getPopRequest().getConfigItem());
            // Counts pops for the current frequency index; with curFIndex 2 and popInfoMap holding
            // 2 to 3 the result is 3, and a missing index or null info gives 0.
            long curIndexPopTimes = frequencyInfo != null && frequencyInfo.popInfoMap.containsKey(Long.valueOf(frequencyInfo.curFIndex)) ? frequencyInfo.popInfoMap.get(Long.valueOf(frequencyInfo.curFIndex)).intValue() : 0;
            DebugUtil.addInfo(spanbuilder, "Frequency", frequencyInfo != null ? "curIndex=" + frequencyInfo.curFIndex + ",curIndexPopTimes=" + curIndexPopTimes : "null", null, null);
            DebugUtil.addInfo(spanbuilder, "WeexUrl", weexUrl, null, null);
            DebugUtil.addInfo(spanbuilder, "Event", getPopRequest().getEvent().toString(), null, null);
            return spanbuilder;
        } catch (Throwable throwable) {
            DebugUtil.addInfo(spanbuilder, "Error", "getInfo Error.Message:" + throwable.getMessage(), null, null);
        }
        return spanbuilder;
    }

    @Override
    public String getNativeNotifyInfo() {
        com.alibaba.fastjson.JSONObject ret = new com.alibaba.fastjson.JSONObject();
        try {
            if (getPopRequest() != null) {
                final BaseConfigItem configItem = getPopRequest().getConfigItem();
                ret.put("uuid", configItem.uuid);
                ret.put("PopTimes", "" + PopCountManager.instance().getPopCountsFor(configItem.uuid, -1));
                ret.put("Event", getPopRequest().getEvent().toString());
            }
        } catch (Throwable throwable) {
            PopLayerLog.dealException("getNativeNotifyInfo.error.", throwable);
        }
        return ret.toJSONString();
    }
}

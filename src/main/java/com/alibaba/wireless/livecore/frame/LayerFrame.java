/*
 * Shows one pop-up layer in a live room by placing a Weex or H5 page, chosen from a StyleData,
 * inside a PenetrateFrame that is added to the CanvasLayout once rendering succeeds. setmStyleData
 * must be called before onCreateView, which builds the container and calls refreshLayout to size,
 * place and render it. The frame also listens to WindVane event 3005 and parses JSON messages from
 * rendered pages into LiveEventCenter posts, navigation, tracking, clipboard, SKU and web view
 * actions. A layer placed next to another registered view is placed again whenever that view's
 * layout changes. onDestroy detaches the frame, the container and both listeners.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AliFloatLayerUTLog;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.PenetrateFrame;
import com.alibaba.wireless.livecore.view.popwindow.WebViewPopWindow;
import com.alibaba.wireless.livecore.view.weex.AbsContainer;
import com.alibaba.wireless.livecore.view.weex.H5Container;
import com.alibaba.wireless.livecore.view.weex.WeexContainer;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Both constructors register with the WVEventService singleton, so every live instance receives
 * every 3005 broadcast; instanceId matching decides which frame acts on it.
 */
public class LayerFrame extends IFrame implements WVEventListener, View.OnLayoutChangeListener {

    /**
     * Supplies the render type, url, frame geometry, show type and canvas level; onCreateView
     * reads its renderType, so it has to be set first.
     */
    private StyleData mStyleData;
    /**
     * Set only when the parent given to onCreateView is a CanvasLayout; the render-success
     * callback and onDestroy use it to attach and detach the layout.
     */
    private CanvasLayout mPopCanvas;
    /**
     * Bound to the main looper so the delayed relayout from onLayoutChange runs on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Root view of this layer: the container renders into it, and the transparent pop-h5 web view
     * is stacked on top of it.
     */
    private PenetrateFrame layout;
    private AbsContainer container;
    /**
     * h5对应的WebView
     */
    private AliWebView lottieWebView;
    /**
     * The values 0 and 3 make the render callbacks add the live id and the streamer and audience
     * user ids to their tracking maps.
     */
    private int scene = 0;
    /**
     * Compared with the sender's instanceId on live_dynamic_event_close to decide whether this
     * frame asks to be closed.
     */
    private String tagName = "";
    /**
     * 弹层所依赖的view
     */
    private View relatedView;
    // 上次弹出的时间，用于 300ms 内的重复弹出过滤
    private long lastPopTime = 0;


    /**
     * Leaves scene at 0 and tagName empty. The listener stays registered until onDestroy.
     */
    public LayerFrame(Context context, boolean isPadWindow) {
        super(context, isPadWindow);
        WVEventService.getInstance().addEventListener(this);
    }

    /**
     * The only constructor that sets scene and tagName.
     */
    public LayerFrame(Context context, boolean useNewHandler, boolean need, int scene, String tagName) {
        super(context, useNewHandler, need);
        this.scene = scene;
        this.tagName = tagName;
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        // Any other parent leaves mPopCanvas unset, so the rendered layout is never attached to a
        // canvas.
        if (container instanceof CanvasLayout) {
            mPopCanvas = (CanvasLayout) container;
        }

        layout = new PenetrateFrame(mContext);
        // Every style whose tagName is not the literal "12345" gets a penetrate alpha of 255.
        if (mStyleData != null && !"12345".equals(mStyleData.tagName)) {
            layout.setPenetrateAlpha(255);
        }
        if ("weex".equals(mStyleData.renderType)) {
            this.container = new WeexContainer(mContext, layout);
        } else if ("h5".equals(mStyleData.renderType)) {
            this.container = new H5Container(mContext, layout);
        }

        // The listener is registered before refreshLayout starts rendering, so the first render
        // result is reported through it.
        this.container.registerListener(new AbsContainer.IRenderLisener() {
            @Override
            public void renderSuccess(View view) {
                // Logs the time recorded by BoBoTrace for the LiveH5 trace as it ends.
                long time = BoBoTrace.INSTANCE.endTrace("com.alibaba.wireless.live.LiveH5");
                Log.d("EVENT_LIVE_LIVE_H5:", "time cost:" + time);

                if (mStyleData != null) {
                    // The layout is attached at the style's level only after a successful render,
                    // so a page that fails or times out never appears on the canvas.
                    mPopCanvas.addViewByLevel(layout, mStyleData.level, false);
                }

                final HashMap<String, String> utMap = new HashMap<>();
                if (scene == 0 || scene == 3) {
                    utMap.put("liveId", LiveDataManager.getInstance().get1688LiveId());
                    utMap.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
                    utMap.put("audienceUserId", LiveDataManager.getInstance().audienceUserId());
                }
                if (null != mStyleData) {
                    utMap.put("weex_url", mStyleData.url);
                }
                AliFloatLayerUTLog.customEvent("weex_render_success", utMap);
            }

            @Override
            public void renderError(String error) {
                final HashMap<String, String> utMap = new HashMap<>();
                utMap.put("error", error);
                if (scene == 0 || scene == 3) {
                    utMap.put("liveId", LiveDataManager.getInstance().get1688LiveId());
                    utMap.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
                    utMap.put("audienceUserId", LiveDataManager.getInstance().audienceUserId());
                }
                AliFloatLayerUTLog.customEvent("weex_render_success", utMap);
            }

            @Override
            public void onRenderTimeOut() {
                final HashMap<String, String> utMap = new HashMap<>();
                if (scene == 0 || scene == 3) {
                    utMap.put("liveId", LiveDataManager.getInstance().get1688LiveId());
                    utMap.put("streamerUserId", LiveDataManager.getInstance().getStreamerUserId());
                    utMap.put("audienceUserId", LiveDataManager.getInstance().audienceUserId());
                }
                AliFloatLayerUTLog.customEvent("weex_render_timeout", utMap);
                // A timeout posts event 5023 with this frame as payload, so the receiver knows
                // which layer to remove.
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5023, LayerFrame.this));
            }
        });
        // Runs the first layout pass with rendering enabled; this is the only call that passes
        // true.
        refreshLayout(true);

    }

    /**
     * Must be called before onCreateView; a later change takes effect only on the next
     * refreshLayout.
     */
    public void setmStyleData(StyleData mStyleData) {
        this.mStyleData = mStyleData;
    }

    /**
     * With needRender true the layout params are set and the url is rendered; with false, as from
     * onLayoutChange, only the params are recomputed. Any exception, such as a non-numeric frame
     * value, is swallowed, leaving the last params in place.
     */
    public void refreshLayout(boolean needRender) {
        if (mStyleData == null) {
            return;
        }
        try {
            // An empty or "fullScreen" frame fills the parent and ignores showType.
            if (TextUtils.isEmpty(mStyleData.frame) || mStyleData.frame.equals("fullScreen")) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
                if (needRender) {
                    this.container.render(mStyleData.url);
                }
                return;
            }

            // The frame is "x,y,width,height" in design units of a 750-wide canvas; any count
            // other than four stops the add and related branches.
            String frameArray[] = mStyleData.frame.split(",");

            // Absolute placement: e.g. "0,100,375,200" on a 1080 px wide screen gives left 0, top
            // 144, width 540 and height 288, since each value is multiplied by 1080/750.
            if (StyleData.SHOW_TYPE_ADD.equals(mStyleData.showType)) {
                if (frameArray == null || frameArray.length != 4) {
                    return;
                }

                int marginLeft = toX(Integer.parseInt(frameArray[0]));
                int marginTop = toY(Integer.parseInt(frameArray[1]));
                int width = toX(Integer.parseInt(frameArray[2]));
                int height = toY(Integer.parseInt(frameArray[3]));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = marginLeft;
                params.topMargin = marginTop;
                layout.setLayoutParams(params);
                if (needRender) {
                    this.container.render(mStyleData.url);
                }
            } else if (StyleData.SHOW_TYPE_RELATED.equals(mStyleData.showType)) {
                if (frameArray == null || frameArray.length != 4) {
                    return;
                }
                int width = toX(Integer.parseInt(frameArray[2]));
                int height = toY(Integer.parseInt(frameArray[3]));

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                layout.setLayoutParams(params);

                // The size is applied even when the anchor data is missing, but then nothing is
                // rendered.
                if (mStyleData.data == null || mStyleData.data.showTypeData == null) {
                    return;
                }

                StyleData.ShowTypeData showTypeData = mStyleData.data.showTypeData;
                // The anchor is whatever RegistryManager holds under r_tagName; anything that is
                // not a View ends the pass without rendering.
                Object obj = RegistryManager.getInstance().get(showTypeData.r_tagName);
                if (!(obj instanceof View)) {
                    return;
                }

                View targetView = (View) obj;
                boolean ok = false;
                // Above the anchor, centred horizontally, shifted by the scaled centerX and
                // centerY. E.g. anchor left 100, right 300, top 500 with a 200 x 100 layer and
                // zero offsets gives top 400 and left 100.
                if (StyleData.ShowTypeData.T.equals(showTypeData.direction)) {
                    ok = true;
                    Rect rect = new Rect();
                    targetView.getGlobalVisibleRect(rect);
                    params.topMargin = rect.top - height + toY(showTypeData.centerY);
                    params.leftMargin = rect.left + (rect.right - rect.left) / 2 - width / 2 + toX(showTypeData.centerX);
                    layout.setLayoutParams(params);
                } else if (StyleData.ShowTypeData.B.equals(showTypeData.direction)) {
                    ok = true;
                    Rect rect = new Rect();
                    targetView.getGlobalVisibleRect(rect);
                    params.topMargin = rect.bottom + (toY(showTypeData.centerY));
                    params.leftMargin = rect.left + (rect.right - rect.left) / 2 - width / 2 + toX(showTypeData.centerX);
                    layout.setLayoutParams(params);
                } else if (StyleData.ShowTypeData.L.equals(showTypeData.direction)) {
                    ok = true;
                    Rect rect = new Rect();
                    targetView.getGlobalVisibleRect(rect);
                    params.topMargin = rect.top + (rect.bottom - rect.top) / 2 - height / 2 + toY(showTypeData.centerY);
                    params.leftMargin = rect.left - width + toX(showTypeData.centerX);
                    layout.setLayoutParams(params);
                } else if (StyleData.ShowTypeData.R.equals(showTypeData.direction)) {
                    ok = true;
                    Rect rect = new Rect();
                    targetView.getGlobalVisibleRect(rect);
                    params.topMargin = rect.top + (rect.bottom - rect.top) / 2 - height / 2 + toY(showTypeData.centerY);
                    params.leftMargin = rect.left + targetView.getWidth() + toX(showTypeData.centerX);
                    layout.setLayoutParams(params);
                }

                // Rendering and the anchor's layout listener are set up only on the first pass
                // with a known direction; later relayouts just move the frame.
                if (ok && needRender) {
                    this.container.render(mStyleData.url);
                    relatedView = targetView;
                    relatedView.addOnLayoutChangeListener(this);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only event id 3005 with a non-empty JSON string as the first parameter is handled; every
     * path returns null.
     */
    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... paramters) {
        if (id != 3005 || paramters == null || paramters.length == 0) {
            return null;
        }

        if (!(paramters[0] instanceof String)) {
            return null;
        }

        String json = (String) paramters[0];
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
        if (jsonObject == null) {
            return null;
        }
        String actionType = jsonObject.getString("event");
        // For this event name each action first requires isContainerMatch, which is false when
        // there is no container.
        if ("__820aniversary_wap_action__".equals(actionType) && jsonObject.containsKey("param")) {
            JSONObject paramJson = jsonObject.getJSONObject("param");
            if (paramJson == null) {
                return null;
            }
            String instanceId = paramJson.getString("instanceId");
            if (!isContainerMatch(instanceId)) {
                return null;
            }

            String action = paramJson.getString("type");
            // Share posts 5017 with no payload.
            if ("_share_live_".equals(action)) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5017, null));
                return null;
            } else if ("_close_pop_page_".equals(action)) {
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5023, null));

            } else if ("_show_offer_list_".equals(action)) {
                // Posts 5023 and then 5015, in that order.
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5023, null));
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5015, null));
            }
        } else if ("live_dynamic_event".equals(actionType) && container != null) {
            if (!jsonObject.containsKey("param")) {
                return null;
            }
            JSONObject paramJson = jsonObject.getJSONObject("param");
            if (paramJson == null) {
                return null;
            }
            String instanceId = paramJson.getString("instanceId");
            String actionName = paramJson.getString("type");
            if ("live_dynamic_event_pop".equals(actionName)) {
                // Per-frame debounce on elapsed realtime: pops at 1000 ms and 1200 ms keep only
                // the first; one at 1350 ms passes. lastPopTime moves only when a pop is accepted.
                long now = SystemClock.elapsedRealtime();
                if (now - lastPopTime < 300) {
                    return null;
                }
                lastPopTime = now;

                // The requested layer gets a fresh StyleData: url required, Weex when RocUtils
                // recognises the url, otherwise h5, and the sender's instanceId as tagName, then
                // it is posted as event 5022.
                StyleData styleData = new StyleData();

                styleData.url = paramJson.getString("url");
                if (TextUtils.isEmpty(styleData.url)) {
                    return null;
                }

                if (RocUtils.isWeex(styleData.url)) {
                    styleData.renderType = StyleData.RENDER_TYPE_WEEX;
                } else {
                    styleData.renderType = "h5";
                }

                String identity = paramJson.getString("identity");
                if (mStyleData != null) {
                    // Level Integer.MAX_VALUE and this frame's scene are copied only when this
                    // frame has its own style.
                    styleData.level = Integer.MAX_VALUE;
                    styleData.setScene(mStyleData.getScene());
                }

                styleData.tagName = instanceId;
                LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
            } else if ("live_dynamic_event_close".equals(actionName)) {
                if (tagName.equals(instanceId)) {
                    // Only the frame whose constructor tagName equals the sender's instanceId
                    // posts 5023 with itself as payload.
                    LiveEventCenter.getDefault().post(new InteractiveEvent<LayerFrame>(5023, this));
                }
            } else if ("live_dynamic_event_goto".equals(actionName)) {
                if (!isContainerMatch(instanceId)) {
                    return null;
                }

                String url = paramJson.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    // Non-empty urls are opened through Navn; an empty url is ignored.
                    Navn.from().to(Uri.parse(url));
                }
            } else if ("live_dynamic_event_utlog".equals(actionName)) {
                if (!isContainerMatch(instanceId)) {
                    return null;
                }

                JSONObject argsMap = paramJson.getJSONObject("args");
                // The real-time report is sent before, and independently of, the UT checks below;
                // it needs both eventType and eventCode.
                if (argsMap != null && argsMap.getBooleanValue("isRealTimeReport")) {
                    String reportType = argsMap.getString("eventType");
                    String reportCode = argsMap.getString("eventCode");
                    if (!TextUtils.isEmpty(reportType) && !TextUtils.isEmpty(reportCode)) {
                        JSONObject eventBodyJson = argsMap.getJSONObject("eventBody");
                        RealTimeReportHelper.reportStandardEvent(reportType, reportCode, eventBodyJson);
                    }
                }

                Object trackName = paramJson.get("track_name");
                // UT logging needs args, a String track_name and a String trackType; any other
                // trackType is ignored.
                if (argsMap == null || !(trackName instanceof String)) {
                    return null;
                }
                Map params = argsMap.getInnerMap();
                if (params == null) {
                    return null;
                }
                Object trackType = paramJson.get("trackType");
                if (!(trackType instanceof String)) {
                    return null;
                }
                if (trackType.equals("click")) {
                    String utKey = (String) trackName;
                    HashMap<String, String> utMap = new HashMap<>();
                    utMap.putAll(UTCoreTypes.getUtArgs());
                    // Page args are added after the global UT args, so they win on duplicate keys.
                    utMap.putAll(params);
                    long popTimeMs = PopFrame.getEnterTime();
                    // click_dur is the server time since PopFrame's enter time, added only when
                    // that time is set and the gap is positive; e.g. enter 10000 and server time
                    // 12500 give "2500".
                    if (popTimeMs != 0) {
                        long clickDur = TimeStampManager.getServerTime() - popTimeMs;
                        if (clickDur > 0) {
                            utMap.put("click_dur", clickDur + "");
                        }
                    }

                    UTLog.pageButtonClickExt(utKey, utMap);
                } else if (trackType.equals("expose")) {
                    String columnKey = (String) trackName;
                    HashMap<String, String> utMap = new HashMap<>();
                    utMap.putAll(UTCoreTypes.getUtArgs());
                    utMap.putAll(params);
                    long popTimeMs = PopFrame.getEnterTime();
                    if (popTimeMs != 0) {
                        long clickDur = TimeStampManager.getServerTime() - popTimeMs;
                        if (clickDur > 0) {
                            utMap.put("click_dur", clickDur + "");
                        }
                    }
                    String a = SpmDataCenter.getInstance().getSpmA();
                    String b = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
                    String c = "interactiveWeex";
                    String d = params.get("action") + "";
                    // spm-cnt joins the a and b values, "interactiveWeex" and the action arg; a
                    // missing action becomes the text "null" through string concatenation.
                    utMap.put("spm-cnt", a + "." + b + "." + c + "." + d);
                    UTLog.viewExpose(columnKey, utMap);
                }
            } else if ("live_dynamic_event_pop_offerlist".equals(actionName)) {
                if (!isContainerMatch(instanceId)) {
                    return null;
                }
                // Posts 5027 with no payload once the instance matches.
                LiveEventCenter.getDefault().post(new InteractiveEvent<Object>(5027, null));
            } else if ("live_dynamic_event_copy_token".equals(actionName)) {
                if (!isContainerMatch(instanceId)) {
                    return null;
                }
                HashMap<String, String> utMap = new HashMap<>();
                String token = paramJson.getString("token");
                // The token is copied to the clipboard as plain text; event 5011 is posted even
                // without a token, then with an empty map.
                if (!TextUtils.isEmpty(token)) {
                    utMap.put("token", token);
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, token);
                    cm.setPrimaryClip(clipData);
                }
                LiveEventCenter.getDefault().post(new InteractiveEvent<HashMap<String, String>>(5011, utMap));

            } else if ("live_dynamic_event_pop_h5_dialog".equals(actionName)) {
                if (!isContainerMatch(instanceId)) {
                    return null;
                }
                String h5Url = paramJson.getString("url");
                String h5Title = paramJson.getString("title");
                if (!TextUtils.isEmpty(h5Url)) {
                    // Each request builds a new WebViewPopWindow with the given title; nothing is
                    // shown without a url.
                    WebViewPopWindow popWindow = new WebViewPopWindow(mContext);
                    popWindow.setWebViewTitle(h5Title);
                    popWindow.loadUrl(h5Url);
                    popWindow.show();
                }
            } else if ("live_dynamic_event_sku".equals(actionName)) {
                // Nothing happens when no SkuService is registered; the instanceId is checked only
                // after the service is found.
                SkuService skuService = ServiceManager.get(SkuService.class);
                if (skuService != null) {
                    if (!isContainerMatch(instanceId)) {
                        return null;
                    }
                    final String skuConfig = paramJson.getJSONArray("operateList").toJSONString();
                    final String offerId = paramJson.getString("offerId");
                    final String shortVideoId = paramJson.getString("shortVideoId");
                    // The sku panel opens in "order" mode with the operate list passed as a JSON
                    // string.
                    skuService.showSku(mContext, offerId, skuConfig, "order", new SkuAddCartListener() {
                        @Override
                        public void onSkuAddedToCart() {
                            HashMap<String, String> utMap = new HashMap<String, String>();
                            // An empty shortVideoId is sent as "0"; the same map then feeds the UT
                            // click and the real-time cart report.
                            if (!TextUtils.isEmpty(shortVideoId)) {
                                utMap.put("shortVideoId", shortVideoId);
                            } else {
                                utMap.put("shortVideoId", "0");
                            }
                            utMap.put("OfferId", offerId);
                            utMap.putAll(UTCoreTypes.getUtArgs());
                            UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess", utMap);


                            Map<String, String> traceArgs = TraceUserAction.getTraceUserArgs();
                            String shopCartAmount = "";
                            if (!TextUtils.isEmpty(shortVideoId)) {
                                shopCartAmount = shortVideoId;
                            } else {
                                shopCartAmount = "0";
                            }
                            String userId = "";
                            // The amount argument is the same shortVideoId-or-"0" value, and the
                            // user id is passed as an empty string.
                            LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART", traceArgs, offerId, shopCartAmount, userId);

                            RealTimeReportHelper.reportAddtoCart(utMap);
                        }

                        @Override
                        public void onCanceld() {

                        }
                    });
                }
            } else if ("live_dynamic_event_like".equals(actionName)) {
                // Like posts 5042 with no payload.
                LiveEventCenter.getDefault().post(new InteractiveEvent<Object>(5042, null));
            } else if ("live_dynamic_event_follow".equals(actionName)) {
                // Whoever handles event 5040 reports the follow outcome through this callback, and
                // the result goes back to the page as live_global_event_universe with
                // content.success true or false.
                IEventCallback callback = new IEventCallback() {
                    private void call(boolean succ) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("actionName", "MARKET"); // 固定值
                        map.put("actionType", "MARKET_ATMOSPHERE_FOLLOW"); // 固定值
                        JSONObject content = new JSONObject();
                        content.put("success", succ);
                        map.put("content", content);

                        fireGlobalEventCallback("live_global_event_universe", map);
                    }

                    @Override
                    public void callSuccess(EventResult result) {
                        call(true);
                    }

                    @Override
                    public void callFailed(EventResult result) {
                        call(false);
                    }

                };
                LiveEventCenter.getDefault().post(new InteractiveEvent<IEventCallback>(5040, callback));
            } else if ("live_dynamic_event_pop_h5".equals(actionName)) {
                // One transparent AliWebView is created lazily and reused for later requests.
                if (lottieWebView == null) {
                    lottieWebView = new AliWebView(mContext);
                    lottieWebView.setBackgroundColor(Color.TRANSPARENT);
                    lottieWebView.getBackground().setAlpha(0);
                }
                String url = paramJson.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Removing before adding keeps the web view on top and avoids adding a view
                    // that already has a parent, which Android rejects.
                    layout.removeView(lottieWebView);
                    layout.addView(lottieWebView, params);

                    lottieWebView.setWebViewClient(new WVUCWebViewClient(mContext) {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            // This single close url is intercepted: the web view is removed from
                            // the layout instead of loading it; all other urls load normally.
                            if (!TextUtils.isEmpty(url) && url.equals("https://1688.com/?action=close")) {
                                layout.removeView(lottieWebView);
                                return true;
                            } else {
                                return super.shouldOverrideUrlLoading(webView, url);
                            }
                        }
                    });
                    lottieWebView.loadUrl(url);
                }

            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Removal from the canvas is attempted even when the layout was never attached, and any
        // error is swallowed.
        super.onDestroy();
        if (layout != null) {
            if (mPopCanvas != null) {
                try {
                    mPopCanvas.removeCanvasChildView(layout);
                } catch (Throwable e) {
                }
            }
        }

        if (container != null) {
            container.onDestroy();
        }

        try {
            // Unregistering stops this frame from acting on 3005 broadcasts once its view is gone;
            // the anchor listener is removed for the same reason.
            WVEventService.getInstance().removeEventListener(this);
            if (relatedView != null) {
                relatedView.removeOnLayoutChangeListener(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing before onCreateView has created the layout.
     */
    public void updateBitmapCache() {
        if (layout != null) {
            layout.setBitmapCacheUpdate(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean acceptMessage(int msg) {
        return false;
    }

    @Override
    public void handleMessage(int what, Object message) {

    }

    @Override
    public void reset() {

    }

    /**
     * Scales a 750-unit design width to screen pixels and truncates; e.g. 375 on a 1080 px screen
     * gives 540, and 1 gives 1 from 1.44.
     */
    static int toX(int designWidth) {
        return (int) (designWidth * DisplayUtil.getScreenWidth() / 750.0F);
    }

    /**
     * Also scales by screen width, so vertical values use the same factor as horizontal ones and a
     * design keeps its aspect ratio.
     */
    static int toY(int designHeight) {
        return (int) (designHeight * DisplayUtil.getScreenWidth() / 750.0F);

    }

    @Override
    public void onDataArrive(int dataType) {

    }

    /**
     * A Weex container matches only on exact instanceId equality and never when its own id is
     * null; an H5 container accepts any id; no container matches nothing.
     */
    private boolean isContainerMatch(String instanceId) {
        if (container instanceof WeexContainer) {
            String containerInsId = ((WeexContainer) container).getInstanceId();
            return (containerInsId != null && containerInsId.equals(instanceId));
        } else if (container instanceof H5Container) {
            return true;
        }
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout(false);
            }
        }, 200);
    }

    /**
     * Forwards an event to the rendered page; it is dropped while no container exists.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> data) {
        if (container == null) {
            return;
        }
        container.fireGlobalEventCallback(eventName, data);
    }
}

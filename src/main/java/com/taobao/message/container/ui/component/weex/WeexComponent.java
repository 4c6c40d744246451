/*
 * Hosts a Weex page inside a message container component and bridges the container's lifecycle and
 * events to a WXSDKInstance. On mount or new props, start merges the props into a WeexVO, builds a
 * fresh FrameLayout root, takes a preloaded instance or creates one, registers render callbacks
 * and then renders. Rendering works from the URL, a ZCache package response or a remotely fetched
 * template, and is always run on the main thread. Render callbacks store the status that
 * getSnapshot reports and bubble events to the parent. Once the first render succeeds, events sent
 * through fireEvent are forwarded to the page as global events.
 */
package com.taobao.message.container.ui.component.weex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliweex.preLoad.WXPreLoadManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXViewUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportComponent(name = WeexComponent.NAME, preload = true)
public class WeexComponent extends AbsComponent<WeexContract.WeexProps> implements WeexContract.Interface {

    public static final String NAME = "component.key.base.weex";
    private static final String TAG = "WeexComponent";
    public static final String CONFIG_KEY_ZCACHE = "usezcache";
    public static final String CONFIG_URL_BLACKLIST = "weex_url_blacklist";
    private static final boolean Z_CACHE = false;

    /**
     * Bound to the main looper so the render overloads can hop onto the UI thread when called from
     * a background callback, such as the ZCache or template helper listeners.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced by a new FrameLayout on every start, so references to an older root stop receiving
     * Weex views after new props arrive.
     */
    FrameLayout mRoot;

    WXSDKInstance mInstance;
    String mUrl;
    View mWeexRootView;
    private WeexTemplateHelper mTemplateHelper = new WeexTemplateHelper();
    /**
     * Filled once, when the class loads, from the "mpm_container_switch" config; later config
     * changes are not seen until the process restarts.
     */
    private static List<String> sBlackListUrls = new ArrayList<>();
    static {
        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        if (configurableInfoProvider != null) {
            String urls = configurableInfoProvider.getConfig("mpm_container_switch", CONFIG_URL_BLACKLIST, "");
            if (!TextUtils.isEmpty(urls)) {
                JSONArray array = new JSONArray();
                try {
                    // If parsing throws, array keeps the empty JSONArray made above and the
                    // blacklist stays empty.
                    array = JSON.parseArray(urls);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }

                if (!CollectionUtil.isEmpty(array)) {
                    // Each entry is stored via String.valueOf, so it must match the URL with its
                    // query removed, as compared in start.
                    JAVA8.map(array, item -> sBlackListUrls.add(String.valueOf(item)));
                }
            }
        }
    }

    CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Carries events from fireEvent to the Weex page; the subscription that forwards them is only
     * created inside onRenderSuccess.
     */
    StickyPipe<NotifyEvent> mPipe = new StickyPipe<>();
    private Disposable mLifecycleDisposable;
    private Disposable mPipeDisposable;

    /**
     * Reported by getSnapshot; moves through "viewCreated", "renderSuccess", "refreshSuccess" or
     * "exception" as the render listener fires.
     */
    String mRenderStatus = "init";
    /**
     * Reset to true by renderImpl so the success handling in onRenderSuccess runs once per render
     * call, not on every later success callback.
     */
    boolean mFirstRenderSuccess = true;

    @Nullable
    @Override
    public View getUIView() {
        return mRoot;
    }

    @Override
    public Map<String, Object> getSnapshot() {
        Map<String,Object> map = new HashMap<>(2);
        map.put("url", mUrl);
        map.put("renderStatus", mRenderStatus);
        return map;
    }

    @Override
    public void componentWillMount(WeexContract.WeexProps props) {
        super.componentWillMount(props);
        start(props);
    }

    @Override
    public void componentWillReceiveProps(WeexContract.WeexProps props) {
        // The old instance is destroyed before start builds a new one. start replaces the
        // lifecycle subscription from the previous start.
        super.componentWillReceiveProps(props);
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        mRoot.removeAllViews();
        start(props);
    }

    private void start(WeexContract.WeexProps props) {
        if (mLifecycleDisposable != null) {
            mDisposables.remove(mLifecycleDisposable);
        }
        // The page lifecycle is mapped onto the instance's activity callbacks; resume, pause and
        // destroy also push "viewAppear", "viewDisAppear" and "viewDestroy" to the page through
        // fireEvent. mInstance is read when each lifecycle event arrives, so the subscription
        // always acts on the current instance.
        mDisposables.add(mLifecycleDisposable = getRuntimeContext().getPageLifecycle().subscribe(pageLifecycle -> {
            switch (pageLifecycle) {
                case PAGE_RESUME:
                    fireEvent(new NotifyEvent<>("viewAppear"));
                    if (mInstance != null) {
                        mInstance.onActivityResume();
                    }
                    break;
                case PAGE_PAUSE:
                    fireEvent(new NotifyEvent<>("viewDisAppear"));
                    if (mInstance != null) {
                        mInstance.onActivityPause();
                    }
                    break;
                case PAGE_CREATE:
                    if (mInstance != null) {
                        mInstance.onActivityCreate();
                    }
                    break;
                case PAGE_DESTORY:
                    fireEvent(new NotifyEvent<>("viewDestroy"));
                    if (mInstance != null) {
                        mInstance.onActivityDestroy();
                    }
                    break;
                case PAGE_START:
                    if (mInstance != null) {
                        mInstance.onActivityStart();
                    }
                    break;
                case PAGE_STOP:
                    if (mInstance != null) {
                        mInstance.onActivityStop();
                    }
                    break;
                default:
                    break;
            }
        }, e -> {
            MessageLog.e(TAG, e.toString());
        }));

        // Props only override the WeexVO when set: strings must be non-empty and sizes
        // non-negative, so a props height of -1 keeps the WeexVO's own height.
        WeexVO weexVO = props.getWeexVO() != null ? props.getWeexVO() : new WeexVO();
        String wxUrl = props.getWeexUrl();
        if (!TextUtils.isEmpty(wxUrl)) {
            weexVO.wxUrl = wxUrl;
        }
        String wxData = props.getWeexData();
        if (!TextUtils.isEmpty(wxData)) {
            weexVO.data = wxData;
        }
        String pageName = props.getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            weexVO.pageName = pageName;
        }
        int height = props.getHeight();
        if (height >= 0) {
            weexVO.height = height;
        }
        int wth = props.getWidth();
        if (wth >= 0) {
            weexVO.width = wth;
        }

        if (weexVO.opt == null) {
            weexVO.opt = new HashMap<>();
        }
        Bundle bundle = getRuntimeContext().getParam();
        if (bundle != null && bundle.size() > 0) {
            // Every entry of the runtime parameter Bundle is copied into a plain map and handed to
            // the page under "extData" in its options.
            Map<String, Object> extData = new HashMap<>();
            for (String key: bundle.keySet()) {
                extData.put(key, bundle.get(key));
            }
            weexVO.opt.put("extData", extData);
        }
        // Set before the empty-URL check, so the options carry "bundleUrl" even when the URL later
        // turns out empty.
        weexVO.opt.put("bundleUrl", weexVO.wxUrl);


        // A new root is created on every start, even when the URL is empty or blacklisted.
        // getUIView then returns an empty container rather than null, and mInstance stays null.
        mRoot = new FrameLayout(getRuntimeContext().getContext());
        if (TextUtils.isEmpty(weexVO.wxUrl)) {
            MessageLog.e(TAG, "weexUrl is null!!!");
            return;
        }

        if (!CollectionUtil.isEmpty(sBlackListUrls) && sBlackListUrls.contains(URLUtil.getUrlWithoutParameters(weexVO.wxUrl))) {
            MessageLog.e(TAG, "weexUrl is in blackList!!!");
            return;
        }

        // A preloaded instance is used when the manager offers one for this URL; otherwise a new
        // instance is created.
        mInstance = WXPreLoadManager.getInstance().offerPreInitInstance(weexVO.wxUrl, getRuntimeContext().getContext());
        if (mInstance == null) {
            MessageLog.d("RenderPresenter", "preinit -> failed ,and  new AliWXSDKInstance ");
            //实例化WXSDKInstance
            mInstance = new WXSDKInstance(getRuntimeContext().getContext());
        }

        // Sizeable props swap in an OreoWXRenderContainer with a transparent background before the
        // render listener is registered.
        if (props.isSizeable()) {
            RenderContainer container = new OreoWXRenderContainer(mInstance.getContext());
            container.setBackgroundColor(Color.TRANSPARENT);
            mInstance.setRenderContainer(container);
        }

        mInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                mRenderStatus = "viewCreated";
                mWeexRootView = view;
                // The Weex view fills the current root; renderImpl clears the root again before
                // each new render.
                mRoot.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                //通知原生view创建了
                BubbleEvent<WeexComponent> bubbleEvent = new BubbleEvent<>("event.base.weex.viewCreated");
                dispatch(bubbleEvent);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                if (mFirstRenderSuccess) {
                    mFirstRenderSuccess = false;
                    mRenderStatus = "renderSuccess";
                    //通知原生渲染成功了
                    BubbleEvent<WeexComponent> bubbleEvent = new BubbleEvent<>("event.base.weex.renderSuccess");
                    bubbleEvent.intArg0 = width;
                    bubbleEvent.intArg1 = height;
                    bubbleEvent.strArg0 = mUrl;
                    Map<String, Object> map = new HashMap<>();
                    map.put("width", width);
                    map.put("height", height);
                    map.put("url", mUrl);
                    bubbleEvent.data = map;
                    dispatch(bubbleEvent);

                    //通知group去布局
                    BubbleEvent<IWXRenderListener> group = new BubbleEvent<>("event.base.frame.asyncMount", this);
                    dispatch(group);


                    if (mPipeDisposable != null) {
                        mDisposables.remove(mPipeDisposable);
                    }
                    // Any earlier pipe subscription is removed first, so each successful render
                    // leaves exactly one forwarder; events go to the page via
                    // fireGlobalEventCallback only while an instance exists.
                    mDisposables.add(mPipeDisposable = mPipe.getObservable().subscribe(event -> {
                        if (mInstance != null) {
                            mInstance.fireGlobalEventCallback(event.name, event.data);
                        }
                    }, e -> {
                        MessageLog.e(TAG, e.toString());
                    }));
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                mRenderStatus = "refreshSuccess";
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                mRenderStatus = "exception";
                MessageLog.e(NAME, errCode + ";" +msg);
                //通知原生渲染出错了
                BubbleEvent<WeexComponent> bubbleEvent = new BubbleEvent<>("event.base.weex.renderFail");
                bubbleEvent.strArg0 = mUrl;
                bubbleEvent.strArg1 = errCode + ";" +msg;
                Map<String, Object> map = new HashMap<>();
                map.put("errCode", errCode);
                map.put("errMsg", msg);
                map.put("url", mUrl);
                bubbleEvent.data = map;
                dispatch(bubbleEvent);
            }
        });
        mInstance.onInstanceReady();
        // The component takes the Weex instance id as its own id only if no id was assigned to it
        // beforehand.
        if (TextUtils.isEmpty(getId())) {
            setId(mInstance.getInstanceId());
        }
        // When the instance reports isPreDownLoad, start returns here without calling render.
        if (mInstance.isPreDownLoad()) {
            return;
        }
        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        boolean zCache =  false;
        if (configurableInfoProvider!= null) {
            String zCacheConfig = configurableInfoProvider.getConfig("mpm_container_switch", CONFIG_KEY_ZCACHE, "0");
            // Any config value other than "0" turns ZCache on; when the provider is missing, or
            // the key is absent and the "0" default applies, zCache stays false.
            zCache = !"0".equals(zCacheConfig);
        }

        if (zCache) {
            String originUrl = null;
            String wxPackageUrl = weexVO.wxUrl;
            try {
                Uri localWeexUri = Uri.parse(wxPackageUrl);
                // A local package URL is only derived when the query has wh_weex=true; otherwise
                // originUrl stays null.
                boolean useLocalUrl = localWeexUri.getBooleanQueryParameter("wh_weex", false);

                if(useLocalUrl){
                    String originHost =  localWeexUri.getHost();
                    String targetHost =  localWeexUri.getHost() + ".local.weex";
                    if(originHost != null){
                        // Every occurrence of the host text is replaced, e.g. host "a.com" becomes
                        // "a.com.local.weex" in the URL.
                        originUrl = wxPackageUrl.replace(originHost, targetHost);
                    }
                }
            } catch (Exception e) {
                MessageLog.e("getResponseByPackageApp error:"+e.getMessage());
            }
            final WeexVO vo = weexVO;
            WVPackageAppRuntime.getZCacheResourceResponse(originUrl, packageAppResponse -> {
                if (packageAppResponse != null && packageAppResponse.inputStream != null) {
                    // With a package stream the page is rendered from its text; if reading fails,
                    // readStringAndClose returns "" and renderImpl then falls back to renderByUrl.
                    render(vo, readStringAndClose(packageAppResponse.inputStream));
                } else {
                    render(vo);
                }

            });

        } else {
            // A positive cache time sends rendering through the template helper; zero or negative
            // renders straight from the URL.
            if (props.getCacheTime() > 0) {
                render(weexVO, props.getCacheTime());
            } else {
                render(weexVO);
            }
        }


    }

    /**
     * Reads the stream in 1024-byte chunks, decodes all of it as UTF-8 and closes the stream in
     * every case; any read or decode error yields "".
     */
    private String readStringAndClose(InputStream inputStream) {
        ByteArrayOutputStream byteBuffer = null;
        try {
            byteBuffer = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            String result = byteBuffer.toString("UTF-8");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return "";
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // clear disposes both the lifecycle and pipe subscriptions, so no event reaches the
        // instance after it is destroyed below.
        mDisposables.clear();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            mInstance.destroy();
        }
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Events addressed to this component are forwarded to the page, and the switch below still
        // handles them by name whatever their target is.
        if (NAME.equals(event.target)) {
            fireEvent(event);
        }
        switch (event.name) {
            case "event.base.container.onBackPress":
                if (mInstance != null) {
                    mInstance.onBackPressed();
                }
                break;
            case "event.base.container.onActivityResult":
                if (mInstance != null && event.object instanceof Intent) {
                    mInstance.onActivityResult(event.intArg0, event.intArg1, (Intent) event.object);
                }
                break;
            case "event.weex.render":
                // The payload is cast only when it is a WeexVO; other payloads are ignored.
                if (event.object != null && event.object instanceof WeexVO) {
                    render((WeexVO) event.object);
                }
                break;
            case "event.weex.resize.set":
                // The object is cast to Integer and used as the resize time; a null object gives
                // time 0.
                resize(event.intArg0, event.intArg1, event.object != null ? (Integer) event.object : 0);
                break;
            default:
                break;
        }

    }

    @Override
    public String getInstanceId() {
        // Returns an empty string rather than null when start never created an instance, e.g. for
        // an empty or blacklisted URL.
        return mInstance == null ? "" : mInstance.getInstanceId();
    }

    @Override
    public WXSDKInstance getInstance() {
        return mInstance;
    }

    @Override
    public void render(WeexVO weexVO) {
        // Both render overloads run renderImpl directly on the main thread and otherwise post it
        // through mHandler.
        if (!mainThread()) {
            mHandler.post(() -> {
                renderImpl(weexVO, null);
            });
        } else {
            renderImpl(weexVO, null);
        }
    }

    @Override
    public void render(WeexVO weexVO, String templateStr) {
        if (!mainThread()) {
            mHandler.post(() -> {
                renderImpl(weexVO, templateStr);
            });
        } else {
            renderImpl(weexVO, templateStr);
        }
    }

    private void renderImpl(WeexVO weexVO, String templateStr) {
        // Clearing the root and the flag first means a new render discards the previous Weex view
        // and will announce its own first success.
        mFirstRenderSuccess = true;
        mRoot.removeAllViews();
        // Nothing is rendered without an instance and a non-empty URL, but the root has already
        // been cleared at this point.
        if (mInstance == null || weexVO == null || TextUtils.isEmpty(weexVO.wxUrl)) {
            MessageLog.w(TAG, "WeexVO, WeexUrl or instance is null!!!");
            return;
        }

        int width = weexVO.width;
        int height = weexVO.height;
        // Sizes are Weex units converted to pixels with getRealPxByWidth for both axes; a negative
        // size means the axis is left as it is.
        if (width >= 0 || height >= 0) {
            ViewGroup.LayoutParams params = mRoot.getLayoutParams();
            if (params == null) {
                // With no existing layout params, a negative side becomes MATCH_PARENT, so width
                // 750 with height -1 gives the converted width and a full-parent height.
                int viewWidth = width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                        : Float.valueOf(WXViewUtils.getRealPxByWidth(width)).intValue();
                int viewHeight = height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                        : Float.valueOf(WXViewUtils.getRealPxByWidth(height)).intValue();
                params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
                mRoot.setLayoutParams(params);
            } else {
                if (width >= 0) {
                    params.width = Float.valueOf(WXViewUtils.getRealPxByWidth(width)).intValue();
                }
                if (height >= 0) {
                    params.height = Float.valueOf(WXViewUtils.getRealPxByWidth(height)).intValue();
                }
                mRoot.requestLayout();
            }
        }

        // mUrl is set before rendering so the render callbacks report this URL.
        mUrl = weexVO.wxUrl;
        if (TextUtils.isEmpty(templateStr)) {
            // An empty template renders by URL; the page name falls back to the URL when it is
            // null.
            mInstance.renderByUrl(
                    weexVO.pageName == null ? weexVO.wxUrl : weexVO.pageName,
                    weexVO.wxUrl,
                    weexVO.opt,
                    weexVO.data,
                    WXRenderStrategy.APPEND_ASYNC);
        } else {
            mInstance.render(
                    weexVO.pageName == null ? weexVO.wxUrl : weexVO.pageName,
                    templateStr,
                    weexVO.opt,
                    weexVO.data,
                    WXRenderStrategy.APPEND_ASYNC);
        }
        MessageLog.d(TAG + "renderUrl: ", weexVO.wxUrl);
    }

    @Override
    public void render(WeexVO weexVO, int time) {
        // A null WeexVO is ignored; time 0 renders by URL and any other value, including negative,
        // goes through the template helper with that timeout.
        if (weexVO != null) {
            if (time == 0) {
                render(weexVO);
            } else {
                mTemplateHelper.setTimeout(time);
                mTemplateHelper.renderRemote(getRuntimeContext().getContext(), weexVO.wxUrl, false, new WeexTemplateHelper.TaskListener() {
                    @Override
                    public void onFinish(String url) {
                        // The template is read from the helper's memory by URL; if that gives null
                        // or empty, renderImpl falls back to renderByUrl.
                        String tplStr = mTemplateHelper.getMemTpl(url);
                        render(weexVO, tplStr);
                    }

                    @Override
                    public void onFail() {
                        // On failure the page is still rendered, straight from its URL.
                        render(weexVO);
                    }
                });
            }
        }
    }

    @Override
    public void fireEvent(NotifyEvent event) {
        MessageLog.d(TAG + "fireEvent: ", event.name);
        // Events sent before the first successful render reach the page only through whatever the
        // pipe itself keeps for later subscribers.
        mPipe.onNext(event);
    }

    @Override
    public void resize(int width, int height, int time) {
        // mWeexRootView is only set in onViewCreated, so a resize before the view exists passes
        // null to MDCUtil.
        MDCUtil.resize(mWeexRootView, width, height, time);
    }

    public static void preInit(String url, Map<String, Object> opt, String data) {
        // Warms up the same preload manager that start asks through offerPreInitInstance, with the
        // given options and data.
        WXPreLoadManager.getInstance().preInit(false, url, opt, data);
    }

    private boolean mainThread() {
        // Compares the calling thread's looper with the main looper; a thread with no looper gives
        // null and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}

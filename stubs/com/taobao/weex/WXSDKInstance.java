// Stand-in for the Weex SDK (com.taobao.weex): one page instance. No JS engine or renderer runs
// here, so a page that is asked to render is reported to the render listener as an exception
// (the callers then fall back to their error or web view); the instance keeps its context, id,
// url and listener.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ERR_NO_ENGINE = "wx_no_js_engine";
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "action_debug_instance_refresh";

    private static final AtomicInteger sIds = new AtomicInteger();

    private Context mContext;
    private final String mInstanceId;
    private String mBundleUrl;
    private IWXRenderListener mRenderListener;
    private boolean mDestroyed;
    private final List<IWXActivityStateListener> mActivityStateListeners = new ArrayList<>();
    private WXInstanceApm mApmForInstance;
    private final WXPerformance mWXPerformance = new WXPerformance();
    private ComponentObserver mComponentObserver;
    private RenderContainer mRenderContainer;
    private int mWeexWidth;
    private int mWeexHeight;
    /** The address the bundle was last asked from. */
    protected String requestUrl;
    /** Set once the page's first screen is done. */
    protected boolean mEnd;

    public WXSDKInstance(Context context) {
        this();
        init(context);
    }

    public WXSDKInstance() {
        mInstanceId = String.valueOf(sIds.incrementAndGet());
        WXSDKManager.getInstance().register(this);
    }

    /** A new instance for a page shown inside this one, on the same context. */
    public WXSDKInstance newNestedInstance() {
        return new WXSDKInstance(mContext);
    }

    public void init(Context context) {
        mContext = context;
        mApmForInstance = new WXInstanceApm(mInstanceId);
    }

    public WXInstanceApm getApmForInstance() {
        return mApmForInstance;
    }

    public WXPerformance getWXPerformance() {
        return mWXPerformance;
    }

    public int getWeexWidth() {
        return mWeexWidth;
    }

    public int getWeexHeight() {
        return mWeexHeight;
    }

    /** The address a resource of the given kind is loaded from; unchanged here. */
    public Uri rewriteUri(Uri uri, String type) {
        return uri;
    }

    public Context getContext() {
        return mContext;
    }

    /** The adapter that loads the page's images; none is handed in here. */
    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        return null;
    }

    /** The width the page's lengths are given against: Weex's default 750. */
    public int getInstanceViewPortWidth() {
        return WXViewUtils.DEFAULT_WIDTH;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public IWXRenderListener getRenderListener() {
        return mRenderListener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        reportNoEngine();
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        mWeexWidth = width;
        mWeexHeight = height;
        render(pageName, template, options, jsonInitData, flag);
    }

    public void render(String template) {
        render("default", template, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /** Options of any value type (a plain string map included) go through as render options. */
    @SuppressWarnings("unchecked")
    public void render(String template, Map options, String jsonInitData) {
        render("default", template, (Map<String, Object>) options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    public void render(String template, int width, int height) {
        mWeexWidth = width;
        mWeexHeight = height;
        render(template);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        mWeexWidth = width;
        mWeexHeight = height;
        renderByUrl(pageName, url, options, jsonInitData, flag);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
        reportNoEngine();
    }

    private void reportNoEngine() {
        onRenderError(ERR_NO_ENGINE, "no Weex JS engine in this host");
    }

    /** Tells the render listener that the page rendered; with no engine here, nothing renders. */
    public void onRenderSuccess(int width, int height) {
        if (mRenderListener != null && !mDestroyed) {
            mRenderListener.onRenderSuccess(this, width, height);
        }
    }

    /** Tells the render listener that the page failed. */
    public void onRenderError(String errCode, String msg) {
        if (mRenderListener != null && !mDestroyed) {
            mRenderListener.onException(this, errCode, msg);
        }
    }

    /** A script of the page failed; nothing runs scripts here, so only subclasses call it. */
    public void onJSException(String method, String code, String errorMessage) {
    }

    /** A component of the page was made; nothing renders here, so only subclasses call it. */
    public void onComponentCreate(WXComponent component, long componentCreateTime) {
        if (mComponentObserver != null) {
            mComponentObserver.onCreate(component);
        }
    }

    public void setComponentObserver(ComponentObserver observer) {
        mComponentObserver = observer;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public View getContainerView() {
        return mRenderContainer;
    }

    public View getRootView() {
        return mRenderContainer;
    }

    /** How deep the page's views nest, for its performance record. */
    public void setMaxDeepLayer(int layer) {
        if (mApmForInstance != null) {
            mApmForInstance.addStats("wxMaxDeepViewLayer", layer);
        }
    }

    /** The first screen is done; nothing renders here, so only subclasses call it. */
    public void onOldFsRenderTimeLogic() {
        mEnd = true;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    public void fireEvent(String ref, String type) {
        fireEvent(ref, type, null);
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void registerActivityStateListener(IWXActivityStateListener listener) {
        if (!mActivityStateListeners.contains(listener)) {
            mActivityStateListeners.add(listener);
        }
    }

    public void onActivityResume() {
        for (IWXActivityStateListener c : new ArrayList<>(mActivityStateListeners)) {
            c.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (IWXActivityStateListener c : new ArrayList<>(mActivityStateListeners)) {
            c.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (IWXActivityStateListener c : new ArrayList<>(mActivityStateListeners)) {
            c.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (IWXActivityStateListener c : new ArrayList<>(mActivityStateListeners)) {
            c.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /** The page's root component; none, as nothing renders here. */
    public WXComponent getRootComponent() {
        return null;
    }


    public boolean isDestroy() {
        return mDestroyed;
    }

    public synchronized void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mActivityStateListeners.clear();
        WXSDKManager.getInstance().unregister(this);
    }

    /** Told when the instance's page shows or hides. */
    public interface OnInstanceVisibleListener {
        void onAppear();

        void onDisappear();
    }

    /** The host has set the instance up (listeners, container); nothing to start without an engine. */
    public void onInstanceReady() {
    }

    /** Whether the instance only pre-downloads its bundle; never, as nothing is pre-loaded here. */
    public boolean isPreDownLoad() {
        return false;
    }
}

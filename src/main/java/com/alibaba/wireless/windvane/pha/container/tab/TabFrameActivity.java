package com.alibaba.wireless.windvane.pha.container.tab;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.windvane.pha.container.DefaultWebView;
import com.taobao.pha.core.PHAGlobal;
import com.alibaba.fastjson.JSON;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerAdapter;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.ITabContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The PHA container screen that PhaContainerInterceptor opens: shows the page of the "URL" extra
 * in the web view that PHA's container adapter makes for it (PhaInitializer) and keeps the timings the interceptor handed it for the page's performance bridge.
 * It is the page's tab container too: it holds the manifest model of the page's tabs.
 */
public class TabFrameActivity extends AlibabaBaseLibActivity implements ITabContainer {

    private long createTime;
    private IWebView mWebView;
    private final PHAContainerModel mContainerModel = new PHAContainerModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        String url = getIntent().getStringExtra("URL");
        PHAContainerModel.Page page = new PHAContainerModel.Page();
        page.pagePath = url;
        mContainerModel.pages.add(page);
        PHAContainerAdapter adapter = PHAGlobal.instance().phaContainerAdapter();
        mWebView = adapter != null && adapter.getWebViewFactory() != null
                ? adapter.getWebViewFactory().newInstance(page) : new DefaultWebView(page);
        setContentView(mWebView.instanceWebView(this, null, null, null, true));
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(this, url);
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The container's start times as the interceptor recorded them. */
    public Map<String, Object> getPHAPerformanceData() {
        Map<String, Object> data = new HashMap<>();
        data.put("phaStartTime", getIntent().getLongExtra("pha_timestamp", 0));
        data.put("phaStartTimeUTC", getIntent().getLongExtra("pha_timestamp_UTC", 0));
        return data;
    }

    public ITabContainer getTabContainer() {
        return this;
    }

    @Override
    public PHAContainerModel getPHAContainerModel() {
        return mContainerModel;
    }

    /** The page shows in one web view here, with no page fragments of its own. */
    @Override
    public List<IPageFragment> getPageFragments() {
        return new ArrayList<>();
    }

    /** A manifest the page sets replaces the pages of the one the container holds. */
    @Override
    public void setAppManifest(String manifest) {
        PHAContainerModel model = JSON.parseObject(manifest, PHAContainerModel.class);
        if (model != null && model.pages != null && !model.pages.isEmpty()) {
            mContainerModel.pages.clear();
            mContainerModel.pages.addAll(model.pages);
        }
    }

    /** The container shows no splash view. */
    @Override
    public void checkAndShowSplashView() {
    }

    @Override
    public void hideSplashView() {
    }

    /** The app runs no worker here (PHAWorkerJSBridgeHandler), so a message for it goes nowhere. */
    @Override
    public void callJS(String message) {
    }

    @Override
    public void evaluateJavaScript(String script) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(script);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.onDestroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

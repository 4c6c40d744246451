package com.alibaba.wireless.windvane.pha.container.tab;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.ITabContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The PHA container screen that PhaContainerInterceptor opens: shows the page of the "URL" extra
 * in a web view and keeps the timings the interceptor handed it for the page's performance bridge.
 * It is the page's tab container too: it holds the manifest model of the page's tabs.
 */
public class TabFrameActivity extends AlibabaBaseLibActivity implements ITabContainer {

    private long createTime;
    private AliWebView mWebView;
    private final PHAContainerModel mContainerModel = new PHAContainerModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        mWebView = new AliWebView(this);
        setContentView(mWebView);
        String url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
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

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

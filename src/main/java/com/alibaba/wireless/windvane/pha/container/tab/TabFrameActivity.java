package com.alibaba.wireless.windvane.pha.container.tab;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The PHA container screen that PhaContainerInterceptor opens: shows the page of the "URL" extra
 * in a web view and keeps the timings the interceptor handed it for the page's performance bridge.
 */
public class TabFrameActivity extends AlibabaBaseLibActivity {

    private long createTime;
    private AliWebView mWebView;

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

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

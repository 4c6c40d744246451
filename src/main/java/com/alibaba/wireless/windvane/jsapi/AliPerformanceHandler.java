/*
 * Serves two JS bridge actions about H5 page performance. "reportPerformance" moves the page's
 * wall-clock FMP stamp onto the uptime clock. It merges that value and any extra arguments into a
 * per-page JSON in the static map, keyed by "Page_" plus the camel-cased URL. "getPerformance"
 * gathers the webview init time, a navigation start time, PHA data and fetcher data for the
 * current page, and returns them in one success callback. execute returns false on every path, and
 * any exception is only printed.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.pha.container.tab.TabFrameActivity;
import com.alibaba.wireless.windvane.web.AliBaseWebViewActivity;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能数据上报与查询(h5)
 * pageName取"Page_" + urlToCamelCase(url)
 */
public class AliPerformanceHandler extends AliWvApiPlugin {
    /**
     * Static, so every handler instance shares it; entries are keyed by page name and accumulate
     * across reports for the same page.
     */
    public static HashMap<String, JSONObject> h5PerformanceMap = new HashMap<>();

    @Override
    protected boolean execute(String action, String params, WVCallBackContext sCallback) {

        try {
            if ("reportPerformance".equals(action)) {
                JSONObject jsonObject = JSONObject.parseObject(params);
                // getLongValue yields 0 when "fmpStamp" is absent, which makes renderTime negative
                // in practice, so the guard below drops it.
                long fmpTime = jsonObject.getLongValue("fmpStamp");
                // 将FMP的墙钟时间戳换算到uptime时间轴
                long renderTime = SystemClock.uptimeMillis() - (System.currentTimeMillis() - fmpTime);

                // Only UC webviews record anything; for other webviews the report is silently
                // ignored.
                if (sCallback.getWebview() instanceof WVUCWebView) {
                    String url = ((WVUCWebView) sCallback.getWebview()).getCurrentUrl();
                    String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(url);
                    JSONObject performanceJson;
                    // Reusing the stored object lets repeated reports for one page merge instead
                    // of replacing each other.
                    if (h5PerformanceMap.get(pageName) != null) {
                        performanceJson = h5PerformanceMap.get(pageName);
                    } else {
                        performanceJson = new JSONObject();
                    }
                    // Example: uptime 500000 with now minus fmpStamp equal to 10000 gives
                    // renderTime 490000; a non-positive result is not stored.
                    if (renderTime > 0) {
                        performanceJson.put("h5RenderTime", renderTime);
                    }
                    if (jsonObject.getJSONObject("performanceArgs") != null) {
                        // putAll runs after the render time is set, so a "h5RenderTime" key inside
                        // performanceArgs overwrites the computed value.
                        performanceJson.putAll(jsonObject.getJSONObject("performanceArgs"));
                    }
                    h5PerformanceMap.put(pageName, performanceJson);
                    Log.i("PX", "h5 pageName: " + pageName + " renderTime: " + renderTime);
                }
            } else if ("getPerformance".equals(action)) {
                HashMap<String, Object> resultDataMap = new HashMap<String, Object>();
                if (mWebView instanceof AliWebView) {
                    resultDataMap.put("webViewInit", ((AliWebView)mWebView).getWebViewInitTime());
                }

                // The start time comes from whichever known activity type hosts the webview; other
                // contexts leave navStartTime unset.
                if (mContext instanceof AliBaseWebViewActivity) {
                    resultDataMap.put("navStartTime", ((AliBaseWebViewActivity) mContext).getCreateTime());
                } else if (mContext instanceof TabFrameActivity) {
                    resultDataMap.put("navStartTime", ((TabFrameActivity) mContext).getCreateTime());
                    resultDataMap.putAll(((TabFrameActivity)mContext).getPHAPerformanceData());
                }

                // This runs after the activity branch, so a pop webview's tagged start time
                // replaces the activity's creation time.
                if (mWebView instanceof AliWebView) {
                    if (((AliWebView) mWebView).isPop()) {
                        Object navStartTimeTag = ((AliWebView)mWebView).getTag(AliWebView.WEBVIEW_NAV_START_TIME_TAG);
                        if (navStartTimeTag instanceof Long) {
                            resultDataMap.put("navStartTime", ((Long)navStartTimeTag).longValue());
                        }
                    }
                }

                // The URL comes from mWebView here, while reporting reads it from the callback's
                // webview; the page name is built by the same rule.
                String url = mWebView.getUrl();
                String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(url);
                Map<String, String> performanceMap = PerformanceDataFetcher.getInstance().getPerformanceData(pageName);
                if (performanceMap != null) {
                    // Fetcher data is merged last, so its keys override any earlier entry with the
                    // same name.
                    resultDataMap.putAll(performanceMap);
                }

                JSAPIUtil.callbackSucess(sCallback, resultDataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}

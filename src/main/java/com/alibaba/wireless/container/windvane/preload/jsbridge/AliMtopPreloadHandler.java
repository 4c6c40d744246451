/*
 * Serves two bridge actions from web pages. "send" returns preloaded API data, and "prefetch"
 * registers data prefetches and starts them. For "send", the target URL is the payload's url, or
 * the web view's current URL when that is empty. If that URL carries a true dataPrefetch
 * parameter, the result comes from the common prefetch helper by URL. Otherwise a request built
 * from api, v and data is looked up through the preload request manager. Both lookups run through
 * AliThreadPool.runNow and answer the callback with a JSON object holding success and, on a hit,
 * the parsed data.
 */
package com.alibaba.wireless.container.windvane.preload.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.container.windvane.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.container.windvane.preload.H5PreloadRequestManager;
import com.alibaba.wireless.container.windvane.preload.request.H5PreloadRequest;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预加载JSBridge插件
 */
public class AliMtopPreloadHandler extends BaseAliWvApiPlugin {


    /**
     * Returns true for every action, so any action counts as handled; an action other than send or
     * prefetch gets no callback at all.
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        if ("send".equals(action)) {
            // Empty params, or a payload that parses to null, both end in an error callback with
            // success=false and no further work.
            if (TextUtils.isEmpty(params)) {
                reportFail(wvCallBackContext);
                return true;
            }
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject == null) {
                reportFail(wvCallBackContext);
                return true;
            }

            final String url = jsonObject.getString("url");
            String currentUrl = url;
            // Falls back to the page's own URL only when the payload has none, so a payload url
            // always wins.
            if (TextUtils.isEmpty(currentUrl) && mWebView != null) {
                currentUrl = mWebView.getUrl();
            }

            if (!TextUtils.isEmpty(currentUrl)) {
                Uri uri = Uri.parse(currentUrl);
                // Any present value other than false or 0 counts as true, e.g. ...?dataPrefetch=1
                // routes to the common prefetch path and the api, v and data fields are ignored.
                boolean bDataPrefetch = uri.getBooleanQueryParameter("dataPrefetch", false);
                if (bDataPrefetch) {
                    handleCommonDataPrefetch(currentUrl, wvCallBackContext);
                    return true;
                }
            }
            // Reached when there is no URL at all, or the dataPrefetch flag is absent or false.
            handleSendAction(jsonObject, wvCallBackContext);
        } else if ("prefetch".equals(action)) {
            // A null parse result or a missing dataPrefetches array gets the error callback; a
            // started prefetch sends no success callback.
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject == null || jsonObject.getJSONArray("dataPrefetches") == null) {
                reportFail(wvCallBackContext);
                return true;
            }
            JSONArray dataPrefetches = jsonObject.getJSONArray("dataPrefetches");
            startPrefetch(dataPrefetches);
        }
        return true;
    }

    /**
     * 处理数据send事件
     *
     * @param jsonObject: 接口参数
     * @param wvCallBackContext
     */
    private void handleSendAction(final JSONObject jsonObject, final WVCallBackContext wvCallBackContext) {
        // api and v become the request's identity; H5PreloadRequest equality also compares the url
        // entry copied from data.
        String apiName = jsonObject.getString("api");
        String version = jsonObject.getString("v");

        final H5PreloadRequest request = new H5PreloadRequest();
        request.API_NAME = apiName;
        request.VERSION = version;

        JSONObject data = jsonObject.getJSONObject("data");
        if (data != null) {
            // Every data entry is copied into the request map, so data.url is what later feeds the
            // metric page name and the URL comparison.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                request.put(entry.getKey(), entry.getValue());
            }
        }
        // The lookup and the callback are handed to AliThreadPool.runNow rather than done inline
        // in execute.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject1 = new JSONObject();
                try {
                    long startTimeMills = System.currentTimeMillis();
                    String preloadData = H5PreloadRequestManager.getInstance().getPreloadDataAsync(request);
                    // Metric page name is "Page_" plus the camel-cased url entry of the request.
                    String spmd = "Page_" + CamelCaseUtil.urlToCamelCase((String) request.get("url"));
                    // An empty result counts as a miss: error callback and hit flag "0". Otherwise
                    // the data string is parsed back into JSON, so it nests as an object rather
                    // than a quoted string.
                    if (TextUtils.isEmpty(preloadData)) {
                        jsonObject1.put("success", false);
                        wvCallBackContext.error(jsonObject1.toJSONString());
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_hit", "0");
                        // Load time runs from before the lookup to after the callback has been
                        // invoked.
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_load", "" + (System.currentTimeMillis() - startTimeMills));
                    } else {
                        jsonObject1.put("success", true);
                        jsonObject1.put("data", JSONObject.parse(preloadData));
                        wvCallBackContext.success(jsonObject1.toJSONString());
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_hit", "1");
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_load", "" + (System.currentTimeMillis() - startTimeMills));
                    }
                    Log.d("AliMtopPreloadHandler", "jsbridge request:" + request.API_NAME);
                    Log.d("AliMtopPreloadHandler", "jsbridge get data cost time:" + (System.currentTimeMillis() - startTimeMills));
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonObject1.put("success", false);
                    wvCallBackContext.error(jsonObject1.toJSONString());
                }
            }
        });
    }

    /**
     * 通用预拉取数据
     *
     * @param url
     * @param wvCallBackContext
     */
    private void handleCommonDataPrefetch(final String url, final WVCallBackContext wvCallBackContext) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {

                JSONObject result = new JSONObject();
                try {
                    long startTimeMills = System.currentTimeMillis();
                    // Data is looked up by the full page URL, the same URL that enabled this path.
                    String preloadData = CommonDataPrefetchHelper.getInstance().getPreloadData(url);
                    String spmd = "Page_" + CamelCaseUtil.urlToCamelCase(url);

                    // Same hit or miss reporting as the send path, but the metric name comes from
                    // the page URL itself.
                    if (TextUtils.isEmpty(preloadData)) {
                        result.put("success", false);
                        wvCallBackContext.error(result.toJSONString());
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_hit", "0");
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_load", "" + (System.currentTimeMillis() - startTimeMills));
                    } else {
                        result.put("success", true);
                        result.put("data", JSONObject.parse(preloadData));
                        wvCallBackContext.success(result.toJSONString());
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_hit", "1");
                        PerformanceDataFetcher.getInstance().putPerformanceData(spmd, "tsp_whpha_data_load", "" + (System.currentTimeMillis() - startTimeMills));
                    }
                    Log.d("AliMtopPreloadHandler", "jsbridge get data cost time:" + (System.currentTimeMillis() - startTimeMills));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.put("success", false);
                    wvCallBackContext.error(result.toJSONString());
                }
            }
        });
    }

    /**
     * 数据预拉取能力
     *
     * @param array 预拉取数据
     */
    private void startPrefetch(JSONArray array) {
        // Builds a JSON object of the form {key: [config, ...]} with key from getUrlKey(url), e.g.
        // three configs whose first two URLs give one key produce one array of two and one array
        // of one.
        try {
            JSONObject jsonObject = new JSONObject();
            List<String> urls = new ArrayList<String>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject config = array.getJSONObject(i);
                String url = config.getString("url");
                // Every URL is kept, duplicates included, so each occurrence is started once.
                urls.add(url);
                String key = CommonDataPrefetchHelper.getInstance().getUrlKey(url);
                if (jsonObject.getJSONArray(key) != null) {
                    jsonObject.getJSONArray(key).add(config);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(config);
                    jsonObject.put(key, jsonArray);
                }
            }
            // init receives the full grouped map before any URL is started.
            CommonDataPrefetchHelper.getInstance().init(jsonObject);

            for (int i = 0; i < urls.size(); i++) {
                CommonDataPrefetchHelper.getInstance().startPrefetch(Uri.parse(urls.get(i)));
            }
        } catch (Exception e) {
            // Any exception abandons the remaining work silently; no callback is sent either way.
            e.printStackTrace();
        }
    }

    /**
     * Shared error reply: {"success":false} sent through the error callback.
     */
    private void reportFail(WVCallBackContext wvCallBackContext) {
        JSONObject result = new JSONObject();
        result.put("success", false);
        wvCallBackContext.error(result.toJSONString());
    }
}

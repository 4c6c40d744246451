/*
 * Preloads page configurations for pages whose URLs are listed in a SpacexServiceSupport config
 * group. URLs are read at startup through fetchPageUrls, limited to once an hour, or whenever the
 * config changes through the registered listener. Each list is split into up to three parts, and
 * each part gets its own thread that fetches one page config at a time. The static failPage set,
 * lastFetchPageUrlsTime and loadJsCache are shared by all these paths and threads.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitRocPagePreloadTask extends TaggedTask {

    public static final String PAGE_PRELOAD_GROUP_NAME = "com.alibaba.mobile.roc";
    public static final String PAGE_PRELOAD_CONFIG_KEY = "preload_page_config";
    public static String WX_PID = "__pageId__";
    public static String WX_TPL = "__positionId__";
    /**
     * Holds URLs whose last fetch returned no data; worker-thread callbacks add and remove
     * entries, which is why the set is synchronized, and preLoad retries them first.
     */
    public static Set<String> failPage = Collections.synchronizedSet(new HashSet<String>());

    /**
     * True when the last fetchPageUrls call found no URL; the change listener does not update it.
     */
    public static boolean CONFIG_EMPTY = true;
    /**
     * Set only when loadPageConfig receives a non-empty list, so an empty config leaves it
     * unchanged and the next preLoad fetches again.
     */
    private static long lastFetchPageUrlsTime = 0;
    /**
     * Starts true and is cleared by the first successful response, so that response computes the
     * JS bundle whatever loadJS says.
     */
    private static AtomicBoolean loadJsCache = new AtomicBoolean(true);

    public InitRocPagePreloadTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        preLoad();
        registerSpacex();
    }

    private void registerSpacex() {
        SpacexServiceSupport.instance().registBizGroupListener(PAGE_PRELOAD_GROUP_NAME,
                PAGE_PRELOAD_CONFIG_KEY, new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON jsonArray) {
                        if (Global.isDebug()) {
                            Log.e("roc", "preload onDataChange");
                        }
                        List<String> list = new ArrayList<>();
                        try {
                            String data = jsonArray.toJSONString();
                            // A parse failure is swallowed, keeping whatever URLs were gathered
                            // before it.
                            List<JSONObject> dataArray = JSON.parseObject(data, ArrayList.class);
                            if (dataArray != null) {
                                for (JSONObject json : dataArray) {
                                    if (!TextUtils.isEmpty(json.getString("url"))) {
                                        list.add(json.getString("url"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                        // Changes bypass the one-hour limit in preLoad, but a non-empty list still
                        // updates lastFetchPageUrlsTime.
                        loadPageConfig(list);
                    }
                });
    }


    public synchronized static void loginPreLoad() {
        fetchPageUrls();
    }

    private static void preLoad() {
        if (failPage != null && failPage.size() > 0) {
            retryLoadPageConfig();
        }
        long now = System.currentTimeMillis();
        // Refetches only if more than one hour (3,600,000 ms) has passed since the last non-empty
        // load; lastFetchPageUrlsTime starts at 0, so the first call fetches.
        if (now - lastFetchPageUrlsTime > 60 * 60 * 1000) {
            fetchPageUrls();
        }
    }


    private static void fetchPageUrls() {

        List<String> list = new ArrayList<String>();
        JSON data = SpacexServiceSupport.instance().getData(InitRocPagePreloadTask.PAGE_PRELOAD_GROUP_NAME, InitRocPagePreloadTask.PAGE_PRELOAD_CONFIG_KEY);

        try {
            // If getData returns null, toJSONString throws inside the try and the list stays
            // empty, which sets CONFIG_EMPTY to true.
            List<JSONObject> dataArray = JSON.parseObject(data.toJSONString(), ArrayList.class);
            if (dataArray != null) {
                for (JSONObject json : dataArray) {
                    if (!TextUtils.isEmpty(json.getString("url"))) {
                        list.add(json.getString("url"));
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }

        CONFIG_EMPTY = list.size() == 0;
        loadPageConfig(list);
    }


    private static void loadPageConfig(List<String> list) {

        if (list == null || list.size() == 0) {
            return;
        }
        lastFetchPageUrlsTime = System.currentTimeMillis();

        List<String> part1 = new ArrayList<String>();
        List<String> part2 = new ArrayList<String>();
        List<String> part3 = new ArrayList<String>();

        int size = list.size();
        // The list is split three ways only when each third has at least 4 URLs: 11 URLs give
        // pointer 3, so all go to part1 on one thread. 14 URLs give parts of 4, 4 and 6.
        int pointer = size / 3;

        if (pointer < 4) {
            part1.addAll(list);
        } else {
            part1 = list.subList(0, pointer);
            part2 = list.subList(pointer, pointer * 2);
            part3 = list.subList(pointer * 2, size);
        }

        preloadPageConfig(part1, false);
        preloadPageConfig(part2, false);
        preloadPageConfig(part3, false);
    }

    /**
     * Starts one new thread per non-empty list; inside it, URLs are fetched one after another
     * because each single-URL call waits for its response.
     */
    private static void preloadPageConfig(final List<String> urls, final boolean loadJS) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    preloadPageConfig(url, null, loadJS);
                }
            }
        }).start();

    }


    private static void preloadPageConfig(final String url, final NetDataListener netDataListener, final boolean loadJS) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String positionId = uri.getQueryParameter(WX_TPL);
        String pageId = uri.getQueryParameter(WX_PID);
        // A URL with neither a page id nor a position id query parameter is skipped and is not
        // added to failPage.
        if (TextUtils.isEmpty(positionId) && TextUtils.isEmpty(pageId)) {
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        Set<String> keys = uri.getQueryParameterNames();
        // Rebuilds the query as request params: the page id and position id keys are renamed,
        // __weex__ is dropped, and the rest are copied. For example,
        // ?__pageId__=7&a=1&__weex__=true gives {pageId=7, a=1}.
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                if (WX_PID.equals(key)) {
                    param.put("pageId", uri.getQueryParameter(key));
                } else if (WX_TPL.equals(key)) {
                    param.put("positionId", uri.getQueryParameter(key));
                } else if (!"__weex__".equals(key)) {
                    param.put(key, uri.getQueryParameter(key));
                }
            }
        }

        // The latch makes this worker thread wait for the asynchronous fetch for at most 120
        // seconds. On timeout the thread moves on, and a late callback can still update failPage.
        final CountDownLatch latch = new CountDownLatch(1);
        PageConfigFetcher.getPageConfig(false, positionId, pageId, param, url, new NetDataListener() {
            @Override
            public void onProgress(String key, int process, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                PageConfigResponse response = (PageConfigResponse) netResult.getData();
                // A response with data removes the URL from failPage; a null response or null data
                // adds it for retry on the next preLoad.
                if (response != null && response.getData() != null) {
                    failPage.remove(url);
                    if (loadJsCache.get()) {
                        com.alibaba.wireless.core.util.Log.d("AliWeexMonitor", "开始预加载 js : " + CombineDependUtil.getJsBundle(response.getData().getCombineDependencies(), null));
                        loadJsCache.set(false);
                    } else {
                        if (loadJS) {
                            com.alibaba.wireless.core.util.Log.d("AliWeexMonitor", "开始预加载 js : " + CombineDependUtil.getJsBundle(response.getData().getCombineDependencies(), null));
                        }
                    }
                } else {
                    failPage.add(url);
                }
                if (netDataListener != null) {
                    netDataListener.onDataArrive(netResult);
                }

                latch.countDown();
            }
        });

        try {
            latch.await(120, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (Global.isDebug()) {
            com.alibaba.wireless.core.util.Log.d("roc_preload", "finish pageconfig request url:" + url);
        }
    }

    private static void retryLoadPageConfig() {
        List<String> list = new ArrayList<String>();
        // Copies the synchronized set first, so the worker thread iterates over a snapshot while
        // callbacks keep changing failPage.
        list.addAll(failPage);
        preloadPageConfig(list, false);

    }


}

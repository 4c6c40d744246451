/*
 * Serves combined CDN script requests from in-memory or local copies for pages whose URL sets
 * wh_pha. setUrl must run first, because it fixes the page name used for performance records and
 * the flag that shouldInterceptCdnResource checks. shouldInterceptRequest splits a combo URL (a
 * head, then '??', then comma-separated paths) into one URL per path. It fills each body from
 * ResourceCache or a synchronous read through ContainerResourceMgr, then joins the bodies into one
 * JavaScript response. If any body is empty, the response is null and the missing URLs are queued
 * for download in the background.
 */
package com.alibaba.wireless.windvane.pagecache.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.container.res.converter.ContentConverter;
import com.alibaba.wireless.container.res.converter.IConverter;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.util.StrBuilder;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.windvane.pagecache.intercept.cache.ResourceCache;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreloadResourceInterceptor implements IResourceIntercept {
    /**
     * Requires each combo path to contain a digit followed by one or two dot-digit groups; the
     * outer .* lets that group sit anywhere, so 'a/1.2.3/b.js' matches while 'a/b.js' does not.
     */
    private Pattern pattern = Pattern.compile(".*\\d(\\.\\d+){1,2}.*"); // 正则表达式的模式
    private String mUrl;
    private boolean mNeedPha;
    /**
     * Key under which this page's hit and timing values go to PerformanceDataFetcher; setUrl
     * derives it from the whole page URL.
     */
    private String mPageName;

    public void setUrl(String url) {
        this.mUrl = url;
        this.mPageName = "Page_" + CamelCaseUtil.urlToCamelCase(this.mUrl);

        if (!TextUtils.isEmpty(mUrl)) {
            try {
                Uri uri = Uri.parse(mUrl);
                // Only an explicit wh_pha query value turns interception on, and a URL that fails
                // to parse turns it off.
                mNeedPha = uri.getBooleanQueryParameter("wh_pha", false);
            } catch (Exception e) {
                mNeedPha = false;
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return interceptCdnResource(webView, request);
    }

    /**
     * A request qualifies only when wh_pha was set on the page URL and the request's own URL
     * carries the '??' combo marker, which is the shape interceptCdnResource relies on.
     */
    public boolean shouldInterceptCdnResource(WebResourceRequest request) {
        if (!mNeedPha) {
            return false;
        }

        String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("??");
    }

    private WebResourceResponse interceptCdnResource(WebView webView, WebResourceRequest request) {
        long start = System.currentTimeMillis();
        long startTime = System.currentTimeMillis();
        String url = request.getUrl().toString();
        int index = url.indexOf("?");
        String urlHead;
        String urlPath;
        try {
            urlHead = url.substring(0, index);
            urlPath = url.substring(index + 2);
        } catch (Exception ex) {
            return null;
        }
        String[] urlQuery = urlPath.split(",");
        List<String> urlItems = new ArrayList<>(urlQuery.length);
        // All or nothing: a single path that fails the pattern drops the whole request, so a
        // partial bundle is never built.
        for (String query : urlQuery) {
            Matcher matcher = pattern.matcher(query);
            boolean matches = matcher.matches();
            if (matches) {
                urlItems.add(urlHead + query);
            } else {
                urlItems.clear();
                return null;
            }
        }

        Log.d("PreloadResourceInterceptor", "pattern cost time:" + (System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();
        ResourceCache resourceCache = ResourceCache.getInstance();
        IConverter<String> converter = new ContentConverter();
        Map<String, String> cacheMap = new HashMap<>();
        for (String urlItem : urlItems) {
            // On a cache miss the file is read synchronously on the calling thread, and the
            // converted text is stored so later requests are served from memory.
            String res = resourceCache.getRes(urlItem);
            if (TextUtils.isEmpty(res)) {
                Log.d("ResourceCache", urlItem + " read local");
                res = converter.convert(ContainerResourceMgr.getInstance().syncReadResource(urlItem));
                resourceCache.putRes(urlItem, res);
            } else {
                Log.d("ResourceCache", urlItem + " hit cache");
            }
            cacheMap.put(urlItem, res);
        }
        Log.d("PreloadResourceInterceptor", "covert file cost time:" + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        // An empty result means at least one part had no body; the response then stays null and
        // the WebView fetches the combo URL itself.
        String result = handleCacheMap(cacheMap, urlItems);
        WebResourceResponse response = null;
        if (!TextUtils.isEmpty(result)) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
            response = new WebResourceResponse("application/javascript", "UTF-8", inputStream);
            // Marks the body as UTF-8 JavaScript, lets any origin read it and its timing, and adds
            // wh_pha_res_cache_hit set to true.
            Map<String, String> headers = new HashMap<String, String>() {{
                put("content-type", "application/javascript; charset=utf-8");
                put("Access-Control-Allow-Origin", "*");
                put("wh_pha_res_cache_hit", "true");
                put("Timing-Allow-Origin", "*");
                put("Cache-Control", "max-age=7200,s-maxage=3600");
                put("Content-Encoding", "identity");
            }};
            response.setResponseHeaders(headers);
            // Records 1 or 0 under tsp_whpha_bundle_hit, then the whole interception time in ms
            // under tsp_whpha_bundle_load.
            PerformanceDataFetcher.getInstance().putPerformanceData(mPageName, "tsp_whpha_bundle_hit", "1");
        } else {
            PerformanceDataFetcher.getInstance().putPerformanceData(mPageName, "tsp_whpha_bundle_hit", "0");
        }
        PerformanceDataFetcher.getInstance().putPerformanceData(mPageName, "tsp_whpha_bundle_load", "" + (System.currentTimeMillis() - start));

        Log.d("PreloadResourceInterceptor", "handle cache map cost time: " + (System.currentTimeMillis() - startTime));
        Log.d("PreloadResourceInterceptor", "resource intercept cost time: " + (System.currentTimeMillis() - start));
        return response;
    }

    /**
     * Returns the joined bundle only when every listed URL has a non-empty body. Otherwise it
     * passes the missing URLs to ContainerResourceMgr.downloadResourceList on AliThreadPool and
     * returns the empty string without waiting.
     */
    private String handleCacheMap(Map<String, String> cache, List<String> urlItems) {
        final List<String> notFound = new ArrayList<>();
        for (String url : urlItems) {
            String res = cache.get(url);
            if (TextUtils.isEmpty(res)) {
                notFound.add(url);
            }
        }

        if (CollectionUtil.isEmpty(notFound)) {
            String v = appendJS(cache, urlItems);
            return v;
        }

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Log.d("PreloadResourceInterceptor", "not found：" + notFound.toString());
                ContainerResourceMgr.getInstance().downloadResourceList(notFound, null);
            }
        });

        return "";
    }

    /**
     * Concatenates bodies in urlItems order, not map order, with CRLF after each, so the scripts
     * appear in the order the combo URL lists them.
     */
    private String appendJS(Map<String, String> cache, List<String> urlItems) {
        StrBuilder strBuilder = new StrBuilder(4096);
        for (String url : urlItems) {
            String item = cache.get(url);
            strBuilder.append(item).append("\r\n");
        }
        return strBuilder.toString();
    }
}

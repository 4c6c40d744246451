/*
 * Serves a page's HTML document from a prepared template instead of the network when the page URL
 * names one. setUrl must run first: it reads pha_html (a key into ResourceCache's HTML cache) and
 * pha_html_preset (a template file in the app assets), and decides whether interception applies.
 * shouldInterceptHtml then selects requests whose URL repeats either key. shouldInterceptRequest
 * builds a text/html response from the template and records hit and timing data for the page in
 * both outcomes.
 */
package com.alibaba.wireless.windvane.pagecache.intercept.html;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.pagecache.intercept.IResourceIntercept;
import com.alibaba.wireless.windvane.pagecache.intercept.cache.ResourceCache;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadHtmlInterceptor implements IResourceIntercept {
    /**
     * Static and shared by all instances, so once a preset template has been read successfully
     * from assets it is reused without another read.
     */
    private static ConcurrentHashMap<String, String> presetTemplateMap = new ConcurrentHashMap<>();
    private String htmlTplKey;
    private String presetTplKey;
    private boolean mNeedInterceptHtml;
    private String mUrl;
    public void setUrl(String url) {
        mUrl = url;
        if (!TextUtils.isEmpty(mUrl)) {
            try {
                Uri uri = Uri.parse(mUrl);
                htmlTplKey = uri.getQueryParameter("pha_html");
                presetTplKey = uri.getQueryParameter("pha_html_preset");
                // Interception is on when either key is non-empty, and a URL that fails to parse
                // turns it off.
                mNeedInterceptHtml = !TextUtils.isEmpty(htmlTplKey) || !TextUtils.isEmpty(presetTplKey);
            } catch (Exception e) {
                mNeedInterceptHtml = false;
            }
        }
    }
    public boolean shouldInterceptHtml(WebResourceRequest request) {
        if (!mNeedInterceptHtml) {
            return false;
        }

        String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Matching is by substring, so the request URL must contain the exact 'name=value' pair
        // taken from the page URL.
        return url.contains("pha_html=" + htmlTplKey) || url.contains("pha_html_preset=" + presetTplKey);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        long startTime = System.currentTimeMillis();
        String tpl = "";
        // When both keys are present, only pha_html is used; a miss in the HTML cache gives no
        // response even if a preset exists.
        if (!TextUtils.isEmpty(htmlTplKey)) {
            tpl = ResourceCache.getInstance().gethtml("pha_html_" + htmlTplKey);
        } else if (!TextUtils.isEmpty(presetTplKey)) {
            String template = presetTemplateMap.get(presetTplKey);
            if (!TextUtils.isEmpty(template)) {
                tpl = presetTemplateMap.get(presetTplKey);
            } else {
                try {
                    Context context = AppUtil.getApplication();
                    AssetManager assetManager = context.getAssets();
                    // Opens assets/html_template/<key>.html, e.g. key 'foo' opens
                    // html_template/foo.html; a missing file throws IOException, which is printed
                    // and leaves tpl empty.
                    InputStream inputStream = assetManager.open("html_template/" + presetTplKey + ".html");
                    tpl = IOUtils.readFromInputStream(inputStream);
                    if (!TextUtils.isEmpty(tpl)) {
                        // Only non-empty content is kept, so an empty file is read again on every
                        // request.
                        presetTemplateMap.put(presetTplKey, tpl);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        WebResourceResponse response = null;
        String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(mUrl);
        // With no template the response stays null, and the WebView loads the page normally.
        if (!TextUtils.isEmpty(tpl)) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(tpl.getBytes());
            response = new WebResourceResponse("text/html", "UTF-8", inputStream);
            Map<String, String> headers = new HashMap<String, String>() {{
                put("content-type", "text/html; charset=utf-8");
                put("Access-Control-Allow-Origin", "*");
            }};
            response.setResponseHeaders(headers);
            PerformanceDataFetcher.getInstance().putPerformanceData(pageName, "tsp_whpha_tpl_hit", "1");

            // Debug builds show a toast on each hit with the page path and the elapsed ms.
            if (Global.isDebug()) {
                Uri uri = Uri.parse(mUrl);
                final String msg = uri.getPath() + "命中html模板\n耗时:" + (System.currentTimeMillis() - startTime);
                ToastUtil.showToast(msg);
            }
       } else {
            PerformanceDataFetcher.getInstance().putPerformanceData(pageName, "tsp_whpha_tpl_hit", "0");
        }

        // The load time in ms is recorded whether or not a template was found.
        PerformanceDataFetcher.getInstance().putPerformanceData(pageName, "tsp_whpha_tpl_load", "" + (System.currentTimeMillis() - startTime));
        return response;
    }
}

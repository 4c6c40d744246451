/*
 * Routes navigation between a plain page and a wrapper page that shows it with a head. intercept
 * first passes the uri through UrlTitleUtil, then rebuilds it as a loadwap wrapper URL when its
 * query asks for the "withhead" show type. When the incoming address is the withhead loadwap page,
 * it unwraps the wap address and navigates there through Navn, returning true to mark the
 * navigation as handled. getWingUri and unwrapWithHead move the same data in opposite directions:
 * one packs the url and title into wap/title parameters, the other reads them back into
 * __showtype__/__showtitle__.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.UrlTitleUtil;

import java.net.URLEncoder;

public class WingInterceptor implements Interceptor {

    private static final String WINGUI_KEY = "__showtype__";
    private static final String WINGUI_TITLE = "__showtitle__";
    private static final String WINGUI_VALUE_HEAD = "withhead";

    public static final String WINGUI_HEAD_URL = "http://wingui.m.market.example/page/loadwap/withhead.html?wap=";

    @Override
    public String getKey() {
        return "wing_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        //判断对目标url的路径是否有特换处理
        uri =  UrlTitleUtil.getInstance().disposedUrl(uri);
        // urlStr is captured before any rewrite, so the contains check below sees the incoming
        // address, not the wrapper built by getWingUri.
        String urlStr = uri.toString();
        boolean useWinUi = needUseWinUI(uri);
        if (useWinUi) {
            uri = getWingUri(uri, urlStr);
        }

        if(urlStr.contains("h5.m.market.example/wingui/page/loadwap/withhead.html")){
            Uri wap = unwrapWithHead(uri);
            if (wap == null) {
                return false;
            }
            // The caller's intent is reused for the new target; returning true tells the caller
            // this interceptor consumed the navigation.
            Navn.from(context).to(wap, intent);
            return true;
        }

        return false;
    }

    /**
     * The wap address a loadwap/withhead page wraps, asking in its query for the head and the
     * page's title; null when the page names no wap address.
     */
    public static Uri unwrapWithHead(Uri loadwap) {
        String url = loadwap.getQueryParameter("wap");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter(WINGUI_KEY, WINGUI_VALUE_HEAD);
        String title = loadwap.getQueryParameter("title");
        if (!TextUtils.isEmpty(title)) {
            builder.appendQueryParameter(WINGUI_TITLE, title);
        }
        return builder.build();
    }

    private Uri getWingUri(Uri srcUri, String url) {
        String title = srcUri.getQueryParameter(WINGUI_TITLE);
        // The whole original URL is encoded so its own query stays inside the single wap value;
        // e.g. "p?a=1&b=2" does not split into extra parameters.
        String wingUrl = WINGUI_HEAD_URL + URLEncoder.encode(url);
        if (!TextUtils.isEmpty(title)) {
            wingUrl = wingUrl + "&title=" + URLEncoder.encode(title);
        }

        return Uri.parse(wingUrl);
    }
    
    private boolean needUseWinUI(Uri uri) {
        String showType = uri.getQueryParameter(WINGUI_KEY);
        if (WINGUI_VALUE_HEAD.equalsIgnoreCase(showType)) {
            return true;
        }
        return false;
    }
}

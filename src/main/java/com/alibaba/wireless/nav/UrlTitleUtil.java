/*
 * Builds and checks title-bar query parameters for page URLs, driven by an online setting that
 * holds a JSON array. getTitleRule re-reads and parses that setting on every call. disposedUrl
 * appends a show-type parameter, adding the host as title when the raw URL appears in the array.
 * isInWhiteList treats each entry as a regex over the whole URL, which isNeedTitle uses alongside
 * query checks on hierarchical URLs.
 */
package com.alibaba.wireless.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.util.AliOnLineSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlTitleUtil {

    /**
     * 标题化白名单
     */
    private static final String URL_TITLE_WHITE = "url_title_list";
    private static UrlTitleUtil instance;

    public synchronized static UrlTitleUtil getInstance() {
        if (instance == null) {
            instance = new UrlTitleUtil();
        }
        return instance;
    }

    /**
     * 从在线配置读取标题化白名单.
     */
    public JSONArray getTitleRule() {
        JSONArray jsonArray = null;
        // Read on every call, so changes to the setting apply without restarting. Callers treat a
        // null result as having no rules.
        String urlList = AliOnLineSettings.instance().getOnlineEnvStr(URL_TITLE_WHITE);
        jsonArray = JSONArray.parseArray(urlList);

        return jsonArray;
    }

    /**
     * 根据白名单拼装URL.
     */
    public Uri disposedUrl(Uri uri) {
        // 空白名单不处理
        JSONArray jsonArray = getTitleRule();
        if (jsonArray == null) {
            return uri;
        }
        String url = uri.toString();
        String host = uri.getHost();
        String rawUrl = getRawUrl(uri);
        // 在白名单中，尾部增加了host
        if (jsonArray.contains(rawUrl)) {
            url = uri.isOpaque() ||
                (uri.getQueryParameterNames() != null
                    && uri.getQueryParameterNames().size() != 0) ? url + "&&__showtype__=withhead&&__showtitle__=" + host
                : url + "?__showtype__=withhead&&__showtitle__=" + host;

            return Uri.parse(url);
        } else {
            // 域名匹配，其他域名追加__showtype__=withhead
            if (host != null && !host.contains("market.example")) {
                // Hosts outside the listed domain get only the show-type parameter. Matching hosts
                // and URIs without a host come back unchanged.
                url = uri.isOpaque() ||
                    (uri.getQueryParameterNames() != null
                        && uri.getQueryParameterNames().size() != 0) ? url + "&&__showtype__=withhead" : url + "?__showtype__=withhead";
                return Uri.parse(url);
            }

        }
        return uri;
    }

    /**
     * 获取raw url，不包含参数.
     */
    public String getRawUrl(Uri uri) {
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    private boolean isWebAppHost(String host) {
        return "h5.m.shop.example".equalsIgnoreCase(host) || "wapp.pre.shop.example".equalsIgnoreCase(host) || "h5.pre.shop.example".equalsIgnoreCase(host) || "wapp.m.shop.example"
            .equalsIgnoreCase(host) || "h5.test.shop.example".equalsIgnoreCase(host) || "wapp.test.shop.example".equalsIgnoreCase(host);

    }

    public boolean isNeedTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs have no parsable query, so they never need a title.
        if (uri.isOpaque()) {
            return false;
        }
        // 本身的url带有__existtitle__参数,不需要标题化
        if ("1".equalsIgnoreCase(uri.getQueryParameter(
            "__existtitle__"))) {
            return false;
        }

        if (isInWhiteList(url)) {
            return false;
        } else {
            return true;
        }

    }

    public boolean isInWhiteList(String url) {

        JSONArray jsonArray = getTitleRule();
        if (jsonArray == null) {
            return false;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each entry is compiled on every call and must match the entire URL, not a substring.
            Pattern pattern = Pattern.compile(jsonArray.getString(i));
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }

    public boolean isNeedRefreshTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return false;
        }
        // A refresh is needed when a show type is present without a title, e.g.
        // "?__showtype__=withhead" alone returns true.
        String type = uri.getQueryParameter("__showtype__");
        String title = uri.getQueryParameter("__showtitle__");
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.isEmpty(title)) {
                return true;
            }
        }
        return false;

    }

}

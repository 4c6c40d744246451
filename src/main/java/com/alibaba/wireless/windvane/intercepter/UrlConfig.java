/*
 * Decides how URLs opened from a web view are handled, using host lists held by a lazily created
 * singleton. Three JSON arrays (product hosts, native hosts, title blacklist) are read from online
 * settings; if a list is still empty when it is needed, all three are loaded from a bundled asset
 * file instead. isProduct and convertUrl move product pages onto the web host in
 * WING_WEB_ONLINE_HOST. actionToUrl is the main entry: it tries out-flow, then system schemes,
 * then out-flow for the microsupply scheme or download link, and finally routes http(s) links
 * either to the winport activity or, after Nav conversion, through Nav.
 */
package com.alibaba.wireless.windvane.intercepter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.util.FileUtil;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.uc.webview.export.WebView;

import java.util.List;

public class UrlConfig {

    /**
     * Created on first getInstance call; the constructor's init call means the online settings are
     * read at that point.
     */
    private static UrlConfig instance;

    private JSONArray mWingUrlArray;
    private JSONArray mNativeUrlArray;
    private JSONArray mBlackTitleArray;
    private final String WING_PRODUCT_URL = "wing_product_url";
    private final String NATIVE_PRODUCT_URL = "native_product_url";
    private final String TITLE_BLACK_LIST = "title_black_url";
    private final String LOCAL_CONFIG_FILE = "wingwebproduct";

    public static final String WING_WEB_ONLINE = "http://h5.m.1688.com/";
    public static final String WING_WEB_PRE = "http://pre.h5.m.1688.com/";
    public static final String WING_WEB_DAILY = "http://daily.h5.m.1688.com/";
    /**
     * Not final, so a change here redirects every later convertUrl result.
     */
    public static String WING_WEB_ONLINE_HOST = "h5.m.1688.com/";
    public static String WING_WEB_PRE_HOST = "pre.h5.m.1688.com/";
    public static String WING_WEB_DAILY_HOST = "daily.h5.m.1688.com/";

    private UrlConfig() {
        init();
    }

    public static synchronized UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    /**
     * Reassigns all three lists at once, so hosts added through addNativeUrl are lost whenever any
     * caller triggers init again.
     */
    public void init() {
        mWingUrlArray = JSONArray.parseArray(AliOnLineSettings.instance().getOnlineEnvStr(WING_PRODUCT_URL));
        mNativeUrlArray = JSONArray.parseArray(AliOnLineSettings.instance().getOnlineEnvStr(NATIVE_PRODUCT_URL));
        mBlackTitleArray = JSONArray.parseArray(AliOnLineSettings.instance().getOnlineEnvStr(TITLE_BLACK_LIST));
    }

    /**
     * Refills the product list from online settings, then from the asset file, if it is empty. It
     * then matches the URL host exactly: a listed "shop.a.com" does not match "m.shop.a.com".
     */
    public boolean isProduct(String url) {
        if (null == mWingUrlArray || mWingUrlArray.size() == 0) {
            init();
        }
        if (null == mWingUrlArray || mWingUrlArray.size() == 0) {
            initConfigFromAssert();
        }
        if (!TextUtils.isEmpty(url)) {
            if (mWingUrlArray != null) {
                String host = Uri.parse(url).getHost();
                return mWingUrlArray.contains(host);
            }
        }
        return false;
    }

    /**
     * The asset holds one JSON object whose keys are the same three setting names. A parse failure
     * is only printed and leaves the lists as they were.
     */
    private void initConfigFromAssert() {
        String defaultConfig = FileUtil.readAssets(LOCAL_CONFIG_FILE);
        try {
            JSONObject jsonObject = JSONObject.parseObject(defaultConfig);
            mWingUrlArray = JSONArray.parseArray(jsonObject.getString(WING_PRODUCT_URL));
            mNativeUrlArray = JSONArray.parseArray(jsonObject.getString(NATIVE_PRODUCT_URL));
            mBlackTitleArray = JSONArray.parseArray(jsonObject.getString(TITLE_BLACK_LIST));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lazy refill and exact host match as isProduct, against the native host list.
     */
    public boolean isNative(String url) {
        if (null == mNativeUrlArray || mNativeUrlArray.size() == 0) {
            init();
        }
        if (null == mNativeUrlArray || mNativeUrlArray.size() == 0) {
            initConfigFromAssert();
        }
        if (!TextUtils.isEmpty(url)) {
            if (mNativeUrlArray != null) {
                String host = Uri.parse(url).getHost();
                return mNativeUrlArray.contains(host);
            }
        }
        return false;
    }

    /**
     * Additions live only in memory and are appended after the list has been filled, so the refill
     * cannot overwrite them. A later init call still replaces them.
     */
    public void addNativeUrl(List<String> urlList) {
        if (null == mNativeUrlArray || mNativeUrlArray.size() == 0) {
            init();
        }
        if (null == mNativeUrlArray || mNativeUrlArray.size() == 0) {
            initConfigFromAssert();
        }
        if (urlList != null && mNativeUrlArray != null) {
            mNativeUrlArray.addAll(urlList);
        }
    }

    public String convertUrlToWingWeb(String url) {
        if (isProduct(url)) {
            url = convertUrl(url);
        }
        return url;
    }

    /**
     * Returns true when the URL was handled here. Each scheme branch returns as soon as its
     * activity starts. If no activity is found, it falls through to the later checks.
     */
    public boolean actionToUrl(Context context, WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            // Out-flow gets the first chance at every URL, and any exception it throws is ignored
            // so the other handlers still run.
            boolean result = OutFlowManager.getInstance().tryOutFlow(uri);
            if (result) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } catch (android.content.ActivityNotFoundException ex) {
            }
        }

        if (url.startsWith("geo:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;

            } catch (android.content.ActivityNotFoundException ex) {
            }
        }
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } catch (android.content.ActivityNotFoundException ex) {
            }
        }

        if (url.startsWith("sms:")) {

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String address, query;
                // Splits "sms:123?body=hi" into address "123" and body "hi". A body is only taken
                // when it is the first query parameter.
                int parmIndex = url.indexOf('?');
                if (parmIndex == -1) {
                    address = url.substring(4);
                } else {
                    address = url.substring(4, parmIndex);
                    Uri uri = Uri.parse(url);
                    query = uri.getQuery();
                    if (query != null) {
                        if (query.startsWith("body=")) {
                            intent.putExtra("sms_body", query.substring(5));
                        }
                    }
                }
                intent.setData(Uri.parse("sms:" + address));
                intent.putExtra("address", address);
                intent.setType("vnd.android-dir/mms-sms");
                context.startActivity(intent);
                return true;
            } catch (android.content.ActivityNotFoundException ex) {
            }
        }
        if (url.startsWith("alipays") || url.startsWith("taobao")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
            }
        }
        // Whether out-flow applies depends on the page currently loaded in the view, not on the
        // URL being opened.
        boolean runOutFlow = OutFlowManager.getInstance().isSceneContains(view.getUrl());
        if (url.startsWith("microsupply1688") && runOutFlow) {
            try {
                // Only checks that the package is installed. Without it the method returns false
                // instead of handing the link on.
                context.getPackageManager().getPackageInfo("com.alibaba.wireless.microsupply", 0);
            } catch (Exception e) {
                return false;
            }
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                OutFlowManager.getInstance().tryOutFlow(uri);
            }
            // 外流后等待1s再返回
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("appdownload.alicdn.com/publish/microsupply") && runOutFlow) {
            Intent t = new Intent(Intent.ACTION_VIEW);
            t.setData(Uri.parse(url));
            context.startActivity(t);
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("microsupply1688")) {
            // On apps where neither isCyb nor isSeller holds, winport home pages go to an
            // in-package activity by action name, with the URL passed in the "URL" extra, instead
            // of through Nav.
            if (!AppUtil.isCyb() && !UrlConfig.isSeller() && (
                            url.startsWith("http://winport.m.1688.com/page/index.htm")
                                    || url.startsWith("http://winport.m.1688.com/page/index/view.htm")
                                    || url.startsWith("https://winport.m.1688.com/page/index.htm")
                                    || url.startsWith("https://winport.m.1688.com/page/index/view.htm")
            )) {
                Intent intent = new Intent();
                intent.setPackage(AppUtil.getPackageName());
                intent.setAction("com.alibaba.wirless.action.winport.main");
                intent.putExtra("URL", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                /**
                 * 如果已经是winport的链接，那么就不需要通过nav,只需要打开url
                 */
                if (!url.contains("winport")) {
                    /**
                     * nav的操作
                     */
                    String finalUrl = UrlConfig.getInstance().disposeUrlByNav(url);
                    // A Nav result that is not http(s) is discarded in favour of the original URL.
                    if (!finalUrl.startsWith("http://") && !finalUrl.startsWith("https://")) {
                        finalUrl = url;
                    }
                    // 判断是否为产品
                    if (UrlConfig.getInstance().isProduct(url)) {
                        url = UrlConfig.getInstance().convertUrl(finalUrl);
                    } else {
                        url = finalUrl;
                    }
                }
                // 按需关闭原来的活动
                if (view instanceof AliWebView) {
                    AliWebView aliWv = (AliWebView) view;
                    if (aliWv != null && aliWv.isCloseAfterNewPage()) {
                        ((Activity) aliWv.getWebViewContext()).finish();
                    }
                    // The QR login check page also closes the hosting activity before navigating.
                    if (aliWv != null && !TextUtils.isEmpty(url) && url.startsWith("https://login.m.taobao.com/qrcodeCheck.htm")) {
                        ((Activity) aliWv.getWebViewContext()).finish();
                    }
                }
                Nav.from(null).to(Uri.parse(url));
            }
        }
        // Any URL that reaches here returns true even if no branch opened it, for example a custom
        // scheme that matched nothing.
        return true;
    }

    /**
     * 获取产品key
     */
    public String getProductKey(String url) {
        /**
         * 产品规则：host第一个点之前的内容
         */
        String productKey = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String[] split = host.split("\\.");
            productKey = split[0];
        }
        return productKey;
    }

    // 转产品链接
    public String convertUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String productKey = getProductKey(url);

            String scheme = uri.getScheme();
            String host = uri.getHost();
            url = url.replace(host, WING_WEB_ONLINE_HOST + productKey);
        }

        return url;
    }

    /**
     * 通过nav转换url
     */
    public String disposeUrlByNav(String url) {
        // The conversion itself happens in Nav. An alarm is logged only when the result differs
        // from the input.
        String navUrl = Nav.from(null).convertUrlForWindvane(url);
        if (null != url && !url.equals(navUrl)) {
            AppMonitor.Alarm.commitSuccess("H5Monitor", "disposeUrlByNav", "original:" + url + ",result:" + navUrl);
        }
        return navUrl;
    }

    /**
     * Unlike the other lookups, an empty blacklist is refilled only from online settings, never
     * from the asset file. A URL matches if its host is listed or if isBlackUrl matches it.
     */
    public boolean isBlackTitle(String url) {
        if (null == mBlackTitleArray || mBlackTitleArray.size() == 0) {
            init();
        }
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            if (mBlackTitleArray != null) {
                String host = Uri.parse(url).getHost();
                ret = mBlackTitleArray.contains(host) || isBlackUrl(url);
            }
        }
        return ret;
    }

    /**
     * 判断是否是黑名单的url
     */
    private boolean isBlackUrl(String url) {
        if (url.indexOf('?') != -1) {
            url = url.substring(0, url.indexOf('?') + 1);
        }
        if (null != mBlackTitleArray && !TextUtils.isEmpty(url)) {
            for (int i = 0; i < mBlackTitleArray.size(); i++) {
                // Each entry is used as a regular expression that must match the whole truncated
                // URL. The same entries also serve as plain hosts in isBlackTitle.
                if (url.matches(mBlackTitleArray.getString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public String convertUrlForWingWeb(String url) {
        Uri uri = Uri.parse(url);

        String host = uri.getHost();
        String scheme = uri.getScheme();

        return url;
    }

    private boolean isTransferToHttps() {
        return AliWvAppMgr.getInstance().getEnvMode() != 1;
    }

    /**
     * True only when the running app's package name equals the seller package name.
     */
    public static boolean isSeller() {
        return "com.alibaba.wireless.seller".equals(AppUtil.getPackageName());
    }
}

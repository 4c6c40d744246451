/*
 * Routes "browser" intents to in-app screens based on the URL they carry, and passes every other
 * intent to the next filter in the chain. For a URL that Nav.isExistInWlist accepts, doFilter
 * first gives the cross-UI check a chance, then rewrites the Uri for the show-type, V4, V5 plugin
 * and redirect forms. It then picks a target: a fixed native screen, the winport screen or the
 * windvane container. The helper methods are pure except startupCrossui, which launches an
 * activity. doFilter returns without calling the chain once it has handled an intent.
 */
package com.alibaba.wireless.launcher.biz.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.nav.support.WingInterceptor;
import com.alibaba.wireless.util.AppUtil;

import java.net.URLEncoder;

public class UrlFilter implements Filter {
    /**
     * Prefix that sends a URL to the native purchase screen; it is compared with startsWith
     * against localUri.
     */
    private static final String CART_URL = "http://cart.m.1688.com/page/popCart.html";
    private static final String YUANSHENGXIAN_URL = "http://view.1688.com/cms/mobile/jishixian.html";
    private static final String HUOPING_URL = "http://view.1688.com/cms/mobile/huopin.html";
    /**
     * Wrapper page prefix; the wrapped URL is appended as the encoded value of its last query
     * parameter.
     */
    public static final String WINGUI_HEAD_URL = "http://wingui.m.1688.com/page/loadwap/withhead.html?wap=";
    private static final String WINGUI_KEY = "__showtype__";
    private static final String WINGUI_VALUE_HEAD = "withhead";
    private static final String WINGUI_TITLE = "__showtitle__";
    private static final String WINPORT_URL = "http://winport.m.1688.com/page/index.html";


    private static final String V4URL_PREFIX = "http://ma.m.1688.com/wap";
    private static final String V5URL_PLUGIN = "wireless1688://ma.m.1688.com/plugin";
    private static final String V5URL_REDIRECT = "http://redirect.m.1688.com/redirect";

    /**
     * True only when the show-type parameter equals the head value, ignoring case; a missing
     * parameter gives false because equalsIgnoreCase(null) is false.
     */
    private boolean needUseWinUI(Uri uri){
        String query = uri.getQueryParameter(WINGUI_KEY);
        return WINGUI_VALUE_HEAD.equalsIgnoreCase(query);
    }
    /**
     * Encodes the whole url so it becomes one parameter value inside the wrapper, then adds the
     * show-title parameter as an encoded title when it is non-empty.
     */
    private Uri getWingUri(Uri uir,String url){
        String title = uir.getQueryParameter(WINGUI_TITLE);
        StringBuilder stringBuilder = new StringBuilder(WINGUI_HEAD_URL + URLEncoder.encode(url));
        if(!TextUtils.isEmpty(title)){
            stringBuilder.append("&title=");
            stringBuilder.append(URLEncoder.encode(title));
        }
        return Uri.parse(stringBuilder.toString());
    }


    /**
     * Copies every extra of the incoming intent, then re-exposes the four double-underscore extras
     * under plain keys, so the cross-UI screen sees both forms.
     */
    private void startupCrossui(Context context, Intent intent){
        Intent nativeIntent = new Intent("com.alibaba.android.crossui.activity");
        // Restricting the implicit action to this app's package keeps another app's activity from
        // being resolved for it.
        nativeIntent.setPackage(context.getPackageName());
        nativeIntent.addCategory("android.intent.category.DEFAULT");
        Bundle bundle = intent.getExtras();
        nativeIntent.putExtras(bundle);
        nativeIntent.putExtra("positionId", intent.getStringExtra("__positionId__"));
        nativeIntent.putExtra("pageId", intent.getStringExtra("__pageId__"));
        nativeIntent.putExtra("alpha", intent.getStringExtra("__alpha__"));
        nativeIntent.putExtra("pageInstanceId", intent.getStringExtra("__pageInstanceId__"));

        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            nativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(nativeIntent);
    }
    @Override
    public void doFilter(Context context, Intent intent, FilterChain chain) {
        String action = intent.getAction();
        if (action != null && action.equals("com.alibaba.android.browser")) {
            String uri = intent.getStringExtra("URL");
            String localUrl;
            // This URL is swapped for a fixed native home URL carried by a fresh intent, so the
            // original extras and action are dropped. The new URL has a wap host and a position
            // id, so if it passes the list check, isCrossUIPage returns true and startupCrossui
            // receives this new intent.
            if (uri != null && uri.startsWith(YUANSHENGXIAN_URL)) {
                localUrl = "http://view.m.1688.com/native/home.html?__positionId__=yuanshengxian";
                intent = new Intent();
                intent.putExtra("URL", localUrl);
                intent.putExtra("__positionId__", "yuanshengxian");
            } else {
                localUrl = uri;
            }
            if(Nav.isExistInWlist(localUrl)){
                Uri uir = Uri.parse(localUrl);
                // Scheme, host and path only, so the equality tests below ignore the query string.
                String url = parseUri(uir);
                uir = UrlTitleUtil.getInstance().disposedUrl(uir);
                String localUri = uir.toString();
                // Tested on the disposed URL before any show-type or version rewrite, so cross-UI
                // pages take priority over every later branch.
                if (isCrossUIPage(localUri)) {
                    startupCrossui(context, intent);
                    return;
                }

                if(needUseWinUI(uir)){
                    uir = getWingUri(uir,localUri);
                } else if(url.equals(V4URL_PREFIX)) {
                    String title = uir.getQueryParameter("title");
                    String clickId = uir.getQueryParameter("clickId");
                    String entyUrl = uir.getQueryParameter("entry_url");
                    StringBuilder stringBuilder = new StringBuilder(WINGUI_HEAD_URL + URLEncoder.encode(entyUrl == null ? "" : entyUrl));
                    if (!TextUtils.isEmpty(title)) {
                        stringBuilder.append("&title=");
                        stringBuilder.append(URLEncoder.encode(title));

                    }
                    uir = Uri.parse(stringBuilder.toString());
                } else if(url.equals(V5URL_PLUGIN)){
                    String targUrl = uir.getQueryParameter("url");
                    // An empty or missing url shows a long toast and stops without starting
                    // anything.
                    if(TextUtils.isEmpty(targUrl)){
                        Toast.makeText(AppUtil.getApplication(),"打开页面不存在",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(null != targUrl && !targUrl.startsWith("http:") && !targUrl.startsWith("https:")) {
                        targUrl = "http://" + targUrl;
                    }

                    uir = Uri.parse(targUrl);
                    Nav.from(context).to(uir);
                    return;
                } else if(url.equals(V5URL_REDIRECT)){
                    String targUrl = uir.getQueryParameter("target");
                    if (!TextUtils.isEmpty(targUrl)) {
                        uir = Uri.parse(targUrl);
                    }
                }

                // From here on the branches test localUri, the string taken before the rewrites
                // above; uir is read again only by unwrapWithHead. These four cases reuse the
                // incoming intent with a new action.
                if (localUri.startsWith(HUOPING_URL)) {
                    intent.setAction("android.alibaba.action.huopin_main");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if(localUri.startsWith(CART_URL)) {
                    intent.setAction("android.alibaba.action.purchase_native");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if(localUri.contains("view.1688.com/cms/mobile/1688live.html")) {
                    intent.setAction("android.intent.action.alibaba.livelist");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if(localUri.contains("view.1688.com/cms/mobile/live.html")){
                    intent.setAction("android.intent.action.alibaba.live");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent nativeIntent = new Intent();
                    // For a wrapper page, the wrapped address replaces localUri when
                    // unwrapWithHead returns non-null; otherwise the wrapper URL is kept.
                    if(localUri.contains("h5.m.1688.com/wingui/page/loadwap/withhead.html")){
                        Uri uri2 = Uri.parse(localUri);
                        Uri wap = WingInterceptor.unwrapWithHead(uir);
                        if (wap != null) {
                            localUri = wap.toString();
                        }
                    }

                    // A startsWith on index.htm also matches index.html, and both schemes are
                    // accepted.
                    if(localUri.startsWith("http://winport.m.1688.com/page/index.htm") || localUri.startsWith("http://winport.m.1688.com/page/index/view.htm")
                            || localUri.startsWith("https://winport.m.1688.com/page/index.htm") || localUri.startsWith("https://winport.m.1688.com/page/index/view.htm")) {
                        nativeIntent.setAction("com.alibaba.wirless.action.winport.main");
                    } else {
                        nativeIntent.setAction("com.alibaba.wirless.action.windvane");
                    }

                    nativeIntent.putExtra("URL", localUri);
                    nativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pins the target to this app's package.
                    nativeIntent.setPackage(AppUtil.getApplication().getPackageName());
                    context.startActivity(nativeIntent);
                }
            } else {
                // A URL the list check rejects still opens in the windvane container, unchanged.
                // Unlike the whitelisted path, no package is set here.
                Intent nativeIntent = new Intent();
                nativeIntent.setAction("com.alibaba.wirless.action.windvane");
                nativeIntent.putExtra("URL", localUrl);
                nativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(nativeIntent);
            }
        } else {
            chain.doFilter(context, intent, chain);
        }
    }

    /**
     * For example, a V4 link with ?entry_url=x yields exactly V4URL_PREFIX. A null part is
     * appended as the text null.
     */
    private String parseUri(Uri uri) {
        StringBuilder url = new StringBuilder();
        //append scheme
        url.append(uri.getScheme()).append("://");
        //append host
        url.append(uri.getHost());
        //append path
        url.append(uri.getPath());
        return url.toString();
    }

    /**
     * An explicit __weex__ parameter always excludes the page. Otherwise it needs both a wap host
     * and a non-empty __positionId__.
     */
    private boolean isCrossUIPage(String url){
        Uri uri = Uri.parse(url);
        String weexSwitch = uri.getQueryParameter("__weex__");
        if (!TextUtils.isEmpty(weexSwitch)){
            return false;
        }

        if (isWapHost(uri) && !TextUtils.isEmpty(uri.getQueryParameter("__positionId__"))) {
            return true;
        }

        return false;
    }

    /**
     * Accepts the bare wap domain or any host ending in that domain preceded by .m.
     */
    private boolean isWapHost(Uri uri){
        return uri.getHost().endsWith(".m.1688.com") || uri.getHost().equals("m.1688.com");
    }
}

/*
 * Serves window actions for web pages. "open" and "startPage" launch a URL through Nav for a
 * result and register a listener on the base webview's context. "close" finishes the activity, or
 * broadcasts a close request for a pop webview. "sendMessage" sets the activity result that the
 * opener's listener turns into an "onMessage" JS event. In a round trip, page A opens B with
 * request code 5001, and B's sendMessage sets result code 6001 with its JSON. If the listener is
 * invoked with both codes, it forwards that JSON to A.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliWindowHandler extends BaseAliWvApiPlugin {
    /**
     * Action of the local broadcast that asks a pop webview to close.
     */
    private static final String CLOSE_POP_WEBVIEW = "finish";
    /**
     * Extra key carrying the identity string of the pop webview to close.
     */
    private static final String WEBVIEW_NAME = "webviewname";
    /**
     * Request code for pages opened here; the listener acts only when it sees this together with
     * the send-message result code.
     */
    public static final int WINDOW_OPEN_REQUEST = 5001;
    public static final int WINDOW_SENDMESSAGE_RESULT_CODE = 6001;
    public static final String WINDOW_SENDMESSAGE_DATA = "Window.sendMessage.data";

    @Override
    public boolean execute(String action, String params, WVCallBackContext sCallback) {
        // The base check has already sent the failure callback, so this returns without another
        // reply.
        if(!super.execute(action, params, sCallback)) {
            return false;
        }
        try {
            // Base validation guarantees params parse to a non-null object.
            JSONObject data = JSON.parseObject(params);
            // "open" and "startPage" run the same method; an unknown action falls through and
            // returns false with no callback.
            if ("open".equals(action)) {
                return startPage(data, sCallback);
            } else if ("close".equals(action)) {
                return close(sCallback);
            } else if ("sendMessage".equals(action)) {
                return sendMessage(data, sCallback);
            } else if("startPage".equals(action)) {
                return startPage(data, sCallback);
            }
        } catch(Throwable e) {
            // Any throw inside an action, including a cast failure, ends in a plain error
            // callback.
            sCallback.error();
        }
        return false;
    }

    private boolean startPage(JSONObject data, final WVCallBackContext sCallback) {
        // The cast assumes an AliWebView; if it fails, execute catches the throw and reports an
        // error.
        AliWebView aliWebView = (AliWebView)mWebView;
        final AliWebView baseAliWebView = aliWebView.getAliWebContext().getBaseWebview();
        String url = data.getString("url");
        // A missing or empty "url" fails with HY_PARAM_ERR before anything is launched.
        if(TextUtils.isEmpty(url)) {
            JSAPIUtil.callbackfail(sCallback, "HY_PARAM_ERR");
            return false;
        }

        String method = data.getString("method");
        Boolean closeAfterOpen = data.getBoolean("closeAfterOpen");
        String params = data.getString("data");

        Intent intent = new Intent();
        // The "data" body travels as the PARAMS extra only for POST; otherwise method and data are
        // not used.
        if("POST".equals(method) && !TextUtils.isEmpty(params)) {
            intent.putExtra("PARAMS", params);
        }
        AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent intent) {
                if(requestCode==AliWindowHandler.WINDOW_OPEN_REQUEST && resultCode==AliWindowHandler.WINDOW_SENDMESSAGE_RESULT_CODE) {
                    String data = intent.getStringExtra(AliWindowHandler.WINDOW_SENDMESSAGE_DATA);
                    // The event goes to the webview that made the call, even though the listener
                    // is registered on the base webview's context.
                    WVStandardEventCenter.postNotificationToJS(mWebView, "onMessage", data);
                }
            }
        };
        // The listener is registered before launching so it is in place when the result returns.
        baseAliWebView.getAliWebContext().setResultListener(listener);

        Nav.from(baseAliWebView.getWebViewContext()).toForResult(baseAliWebView.getWebViewContext(), Uri.parse(url), intent, WINDOW_OPEN_REQUEST);

        // Success is reported once the launch is issued, not when the opened page returns.
        JSAPIUtil.callbackSucess(sCallback, null);
        // A null closeAfterOpen counts as false; the caller's activity is finished only after the
        // new page is started.
        if(closeAfterOpen!=null && closeAfterOpen && !((Activity)mContext).isFinishing()) {
            ((Activity)mContext).finish();
        }
        return true;
    }

    private boolean close(WVCallBackContext sCallback) {

        // Only a pop webview is treated as non-first; every other webview closes its whole
        // activity.
        boolean isFirst = true;
        if(mWebView instanceof AliWebView) {
            if(((AliWebView) mWebView).isPop()) {
                isFirst = false;
            }
        }
        // The isFinishing check keeps a second close from finishing again or logging "amug_back"
        // twice.
        if(isFirst) {
            if(!((Activity)mContext).isFinishing()) {
                ((Activity)mContext).finish();
                HashMap<String, String> info = new HashMap<String, String>(1);
                DataTrack.getInstance().customEvent("", "amug_back", info);
            }
        } else {
            // A pop webview closes through a local broadcast, so the webview's identity string
            // tells receivers which pop to dismiss.
            Intent intent = new Intent(CLOSE_POP_WEBVIEW);
            intent.setPackage(AppUtil.getVersionName());
            if(mWebView instanceof AliWebView) {
                intent.putExtra(WEBVIEW_NAME, ((AliWebView)mWebView).objectToString());
            } else {
                intent.putExtra(WEBVIEW_NAME, mWebView.toString());
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        // Both branches report success, even when the activity was already finishing.
        JSAPIUtil.callbackSucess(sCallback, null);
        return true;
    }

    private boolean sendMessage(JSONObject data, WVCallBackContext sCallback) {
        if(mContext instanceof Activity) {
            Intent intent = new Intent();
            // The whole params object is serialized as the message, not just one field.
            intent.putExtra(WINDOW_SENDMESSAGE_DATA, data.toJSONString());
            ((Activity) mContext).setResult(WINDOW_SENDMESSAGE_RESULT_CODE, intent);
        }
        // Without an Activity no result is set, yet the caller still gets success.
        JSAPIUtil.callbackSucess(sCallback, null);
        return true;
    }

    /**
     * Alternative open path: it rewrites the URL through UrlConfig and picks a launch route by the
     * URL's prefix. It finishes the caller first when closeAfterOpen is true.
     */
    private boolean openW(JSONObject data, WVCallBackContext sCallback) {
        AliWebView aliWebView = (AliWebView)mWebView;
        AliWvContext aliWvContext = aliWebView.getAliWebContext();
        AliWebView baseAliWebView = aliWvContext.getBaseWebview();
        aliWvContext.getBaseContext();

        String url = data.getString("url");
        String method = data.getString("method");
        Boolean closeAfterOpen = data.getBoolean("closeAfterOpen");
        String params = data.getString("data");
        if(closeAfterOpen!=null && closeAfterOpen && !((Activity)mContext).isFinishing()) {
            ((Activity)mContext).finish();
        }

        Intent intent = new Intent("com.alibaba.wirless.action.windvane");
        // Body data is kept only for POST requests.
        if(!"POST".equals(method)) {
            params = null;
        }

        String config = UrlConfig.getInstance().disposeUrlByNav(url);
        // Winport home URLs, over http or https, get the winport main action instead of the
        // generic one.
        if(config.startsWith("http://winport.m.market.example/page/index.htm") || config.startsWith("http://winport.m.market.example/page/index/view.htm")
                || config.startsWith("https://winport.m.market.example/page/index.htm") || config.startsWith("https://winport.m.market.example/page/index/view.htm")) {
            intent.setAction("com.alibaba.wirless.action.winport.main");
        } else if(config.startsWith("http://h5.m.market.example/winport/page/index.htm") || config.contains("detail.m.market.example")
                || UrlConfig.getInstance().isNative(config) || config.startsWith("https://h5.m.market.example/winport/page/index.htm")) {
            // 旺铺首页、详情页及原生页面直接走Nav跳转
            Nav.from(mContext).to(Uri.parse(config));
            // This branch hands off to Nav and returns without invoking sCallback or registering a
            // listener.
            return true;
        } else {
            intent.setAction("com.alibaba.wirless.action.windvane");
        }

        // For POST with a query, the URL is cut at '?' and the query pairs become PARAMS JSON,
        // replacing the "data" body. For example, "a.htm?x=1&y=2" gives URL "a.htm" and PARAMS
        // {"x":"1","y":"2"}.
        if("POST".equals(method)) {
            if(config.contains("?")) {
                intent.putExtra("URL", config.substring(0, config.indexOf("?")));
                intent.putExtra("PARAMS", JSON.toJSONString(parseParams(config)));
            } else {
                intent.putExtra("URL", config);
                intent.putExtra("PARAMS", params);
            }
        } else {
            intent.putExtra("URL", config);
        }

        AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent intent) {
                if(requestCode==AliWindowHandler.WINDOW_OPEN_REQUEST && resultCode==AliWindowHandler.WINDOW_SENDMESSAGE_RESULT_CODE) {
                    String data = intent.getStringExtra(AliWindowHandler.WINDOW_SENDMESSAGE_DATA);
                    WVStandardEventCenter.postNotificationToJS(mWebView, "onMessage", data);
                }
            }
        };
        baseAliWebView.getAliWebContext().setResultListener(listener);
        // Pinning the package keeps the implicit action resolved inside this app.
        intent.setPackage(AppUtil.getApplication().getPackageName());
        aliWvContext.startActivityForResult(intent, WINDOW_OPEN_REQUEST, listener);

        JSAPIUtil.callbackSucess(sCallback, null);
        return true;
    }

    /**
     * Collects query pairs from a URL into a map; an empty or null URL yields an empty map, and a
     * repeated key keeps its last value.
     */
    private HashMap<String, String> parseParams(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if(TextUtils.isEmpty(url)) {
            return map;
        }
        // Group 2 is the key, matched lazily up to the first '='; group 3 is the value, up to the
        // next '&'. For example, "u?a=1&b=&c=3" gives a=1, b empty and c=3. A segment without '='
        // merges into the next key, so "?a&b=2" gives key "a&b".
        String reg = "(\\?|&+)(.+?)=([^&]*)";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(url);
        while(m.find()) {
            map.put(m.group(2), m.group(3));
        }
        return map;
    }
}

/*
 * Carries out UI commands from web pages, keyed by args[0], on the hosting AliWebView and its
 * Activity: navigating or reloading, scrolling to the top, setting the background color, finishing
 * with a result, calling a named JS function, and opening a page for a result. Most WebView work
 * is posted to the view's thread and rechecks isDestroied before running, because the view may be
 * gone by then. "open" pairs with "finish" and "cancel": the opener starts an activity with
 * OPEN_ACTIVITY_CODE, the opened page ends with OPEN_FINISH_CODE plus FINISH_DATA or with
 * OPEN_CANCEL_CODE, and the registered listener turns that result into an "onOpenReturn" JS event.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UI事件对应Hander
 */

public class UIHandler extends AliWvApiPlugin implements AliWvJsInterface {

  private static final String TAG = "windvane";

  /**
   * Values of args[1] for the "rewrite" action, matched case-sensitively; TYPE_URL is also the
   * intent extra key for the target URL.
   */
  private static final String TYPE_RELOAD = "reload";
  private static final String TYPE_LOAD = "load";
  private static final String TYPE_URL = "URL";

  /**
   * Intent extra key for the text sent with "finish", which the "open" listener reads back.
   */
  public static final String FINISH_DATA = "FINISH_DATA";

  /**
   * Request code linking startActivityForResult in "open" to its listener; results with any other
   * request code are ignored.
   */
  public static final int OPEN_ACTIVITY_CODE = 3000;

  /**
   * Result codes set by "finish" and "cancel", which the listener reports as returnType "finish"
   * and "cancel".
   */
  public static final int OPEN_FINISH_CODE = 3001;
  public static final int OPEN_CANCEL_CODE = 3002;


    @Override
    public AliWvJSNativeResult handler(AliWvContext context, final String... args) {
        // The actions below are separate if blocks rather than else-if, but because action equals
        // a single string, at most one of them runs.
        String action = args[0];
        final AliWebView webView = context.getBaseWebview();
        // A page that is no longer live gets null back, and no action runs.
        if(!webView.isLive())
            return null;
        Context mContext = context.getBaseContext();
        // For "rewrite", args[1] chooses the behavior: URL opens a new activity, load replaces the
        // page in this view, and reload refreshes it.
        if (action.equals("rewrite") && args[1] != null) {
            String type = args[1];
            if (type != null && type.equals(TYPE_URL) && args[2] != null) {
                String url = args[2];
                String postParams = null;
                // An optional fourth argument holds post parameters, which are forwarded as the
                // PARAMS extra.
                if(args.length > 3){
                    postParams = args[3];
                }
                // URLs the config marks as native are routed through Nav instead of a web page,
                // and the method returns at once.
                if (UrlConfig.getInstance().isNative(url)) {
                    Nav.from(context.getBaseContext()).to(Uri.parse(url));
                    return null;
                }
                String newUrl = UrlConfig.getInstance().convertUrlToWingWeb(url);
                // Clears the view's pending callback event before the page is left.
                webView.setCallBackEvent(null);
                openWebActivity(mContext, newUrl,postParams,webView);
            }
            
            if (type != null && type.equals(TYPE_LOAD) && args[2] != null) {
                final String url = args[2];
                // Posted so that loading runs on the view's thread; the native check and URL
                // conversion happen when the runnable runs.
                webView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(webView.isDestroied()){
                            return ;
                        }
                        if (UrlConfig.getInstance().isNative(url)) {
                            Nav.from(context.getBaseContext()).to(Uri.parse(url));
                            return;
                        }
                        String newUrl = UrlConfig.getInstance().convertUrlToWingWeb(url);
                        webView.setCallBackEvent(null);
                        webView.loadUrl(newUrl);
                    }
                    
                });
                
            }
            
            if (type != null && type.equals(TYPE_RELOAD)) {
                
                webView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(webView.isDestroied()){
                            return ;
                        }
                        webView.setCallBackEvent(null);
                        Log.i(TAG, "UIHandler reload");
                        // clearCache(true) also removes disk cache files, so the reload fetches
                        // fresh content.
                        webView.clearCache(true);
                        webView.reload();
                    }
                    
                });
                
            }
            
        }
        
        if (action.equals("zoomToNormal")) {
            webView.post(new Runnable() {
                
                @Override
                public void run() {
                    if(webView.isDestroied()){
                        return ;
                    }
                    // Both zoom actions do the same thing: they scroll the core view back to the
                    // origin.
                    webView.getCoreView().scrollTo(0, 0);
                }
                
            });
            
        }
        
        if (action.equals("setZoomSupport")) {
            webView.post(new Runnable() {
                
                @Override
                public void run() {
                    if(webView.isDestroied()){
                        return ;
                    }
                    webView.getCoreView().scrollTo(0, 0);
                    
                }
                
            });
            
        }
        
        if (action.equals("finish")) {
            
            Activity activity = (Activity) mContext;
            Intent data = new Intent();
            // The text in args[1] reaches the opener's listener as FINISH_DATA; if it is null, the
            // listener adds no returnData.
            data.putExtra(FINISH_DATA, args[1]);
            activity.setResult(OPEN_FINISH_CODE, data);
            activity.finish();
            
        }
        if (action.equals("cancel")) {
            Activity activity = (Activity) mContext;
            activity.setResult(OPEN_CANCEL_CODE);
            activity.finish();
            
        }
        
        if (action.equals("setBackgroundColor")) {
            // args[1] must be a decimal int, or Integer.parseInt throws NumberFormatException.
            // Opaque ARGB colors are negative as ints, so white must be sent as "-1".
            final int color = Integer.parseInt(args[1]);
            webView.post(new Runnable() {
                
                @TargetApi(11)
                @Override
                public void run() {
                    if(webView.isDestroied()){
                        return ;
                    }
                    // Any throwable from setBackgroundColor is caught, so this runnable never
                    // propagates an exception on the view thread.
                    try {
                        webView.setBackgroundColor(color);
                    } catch (Throwable e) {
                    }
                    
                }
                
            });
            
        }
        
        if (action.equals("callback")) {
            
            String eventId = args[1];
      StringBuilder jsStr = new StringBuilder();
            // Builds a call to the function named in args[2]. For example, args[2]="cb" and
            // args[3]="it's" give cb('it\'s'); without args[3] the result is cb();. The function
            // name is inserted without escaping.
            jsStr.append(args[2]);
            jsStr.append("(");
          if(args.length>3 && args[3]!=null) {
              jsStr.append("'");
              jsStr.append(escapeJsString(args[3]));
              jsStr.append("'");
          }
          jsStr.append(");");
          webView.getJsBridage().runJavaScript(jsStr);
            
        }

        if (action.equals("open")) {
            

            String url = args[1];
            Intent intent = new Intent("com.alibaba.wirless.action.windvane");
            // getPostParams scans every argument, including the action and the URL, for the word
            // "post" in any letter case.
            String postString =getPostParams(args);
            if(!TextUtils.isEmpty(postString)){
                // In post mode the query is split off: "a.htm?x=1&y=2" sends URL "a.htm" and
                // PARAMS {"x":"1","y":"2"} as JSON.
                int queryIndex = url.indexOf("?");
                intent.putExtra(TYPE_URL, queryIndex >= 0 ? url.substring(0, queryIndex) : url);
                intent.putExtra("PARAMS", JSON.toJSONString(parseParams(url)));
            }else{
                intent.putExtra(TYPE_URL, url);
            }
            // Converts only results for OPEN_ACTIVITY_CODE; a result code other than finish or
            // cancel still fires the event, with an empty object.
            AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {

                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    Log.i(TAG, "UIHandler fireEvent");
                    if (requestCode == OPEN_ACTIVITY_CODE) {

                        JSONObject object = new JSONObject();
                        if (resultCode == OPEN_FINISH_CODE) {
                            object.put("returnType", "finish");
                            String returnData = data.getStringExtra(FINISH_DATA);
                            if (returnData != null) {
                                // returnData is parsed as JSON, so "finish" must send valid JSON
                                // text such as {"a":1} or 123.
                                object.put("returnData", JSON.parse(returnData));
                            }
                        } else if (resultCode == OPEN_CANCEL_CODE) {
                            object.put("returnType", "cancel");
                        }
                        webView.getJsBridage().fireEvent("onOpenReturn", object.toJSONString());
                    }
                }
            };

            // The same listener is stored on the web context and passed to startActivityForResult.
            webView.getAliWebContext().setResultListener(listener);


            // Restricts the implicit action to this application's package.
            intent.setPackage(AppUtil.getApplication().getPackageName());
            context.startActivityForResult(intent, OPEN_ACTIVITY_CODE, listener);

        }

        if ("setCloseAfterNewPage".equals(action)) {
            // openWebActivity reads this flag and finishes the current page before opening the
            // next one.
            webView.setCloseAfterNewPage(true);

        }

        if ("addToClipboard".equals(action)) {
            String data = args[1];

        }
        
        return null;
    }
    
    /**
     * 转义JS字符串字面量中的内容
     */
    private static String escapeJsString(String value) {
        // Escapes a value for use inside a single-quoted JS string literal; 16 extra characters of
        // capacity leave room for escapes.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * 获取post方式
     */
    private String getPostParams(String... args){
        // Returns the matching argument itself (e.g. "POST") or "" when nothing matches, so the
        // caller only checks for emptiness.
        if(args!=null){
            for(int i=0; i<args.length; i++){
                String param = args[i];
                if(!TextUtils.isEmpty(param) && param.equalsIgnoreCase("post")){
                    return param;
                }
            }
        }
        return "";
    }
    
    /**
     * 解析URL中的参数
     */
    private HashMap<String, String> parseParams(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        // Group 2 is the key, matched lazily up to the first "=", and group 3 is the value,
        // running up to the next "&". "p?a=1&&b=2" gives a→1 and b→2, but "p?a=1#f" gives a→"1#f".
        // Values are not URL-decoded, and a repeated key keeps its last value.
        String regex = "(\\?|&+)(.+?)=([^&]*)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        while (m.find()) {
            map.put(m.group(2), m.group(3));
        }
        return map;
    }
    
    /**
     * Opens the Nav-processed URL in a new activity chosen by its prefix: shop index pages use a
     * dedicated action, listed pages and native-configured URLs go through Nav, and everything
     * else uses the generic web action.
     */
    private void openWebActivity(Context context, String url,String postParams, final AliWebView webView) {
        
        Intent intent = new Intent();
        // When setCloseAfterNewPage was called, the current page's activity is finished before the
        // new one starts.
        if (webView instanceof AliWebView && webView.isCloseAfterNewPage()) {
            ((Activity) webView.getWebViewContext()).finish();
        }
        
        String newUrl = UrlConfig.getInstance().disposeUrlByNav(url);
        // Prefixes are compared literally, so the http and https forms are listed separately.
        if (newUrl.startsWith("http://winport.m.1688.com/page/index.htm")
                || newUrl.startsWith("http://winport.m.1688.com/page/index/view.htm")
                || newUrl.startsWith("https://winport.m.1688.com/page/index.htm")
                || newUrl.startsWith("https://winport.m.1688.com/page/index/view.htm")) {
            intent.setAction("com.alibaba.wirless.action.winport.main");
        } else if (newUrl.startsWith("http://h5.m.1688.com/winport/page/index.htm") || newUrl.contains("detail.m.1688.com")
                || UrlConfig.getInstance().isNative(newUrl)
                || newUrl.startsWith("https://h5.m.1688.com/winport/page/index.htm")) {
            // Pages routed through Nav return here, so the extras below are never set for them.
            Nav.from(context).to(Uri.parse(newUrl));
            return;
        } else {
            intent.setAction("com.alibaba.wirless.action.windvane");
        }
        
        intent.putExtra(TYPE_URL, newUrl);
        intent.putExtra("PARAMS",postParams);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        context.startActivity(intent);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // execute ignores its arguments and always returns true; all work happens in handler.
        return true;
    }
}

/*
 * Sets up the inner web view of a PopLayerWebView and maps web console message levels to single
 * log letters. initialize checks which of two web view types the wrapper holds and applies
 * matching setup to it: background color, JavaScript on, password saving off, a WVPopLayer JS
 * object backed by a PopLayerWVPlugin, a plain error view and removal of the interface named
 * searchBoxJavaBridge_. An inner view of any other type is left untouched.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.h5.compat;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWVPlugin;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.PopLayerWebView;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.FROYO)
public class WebViewCompat {

    private WebViewCompat() {
    }

    /**
     * Filled once in the static block: TIP to v, LOG to i, WARNING to w, ERROR to e and DEBUG to
     * d, the letters Logcat uses for its priorities.
     */
    public static final Map<ConsoleMessage.MessageLevel, Character> WEBCONSOLE_LOGCAT_MAP;


    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static void initialize(Context mContext, PopLayerWebView webView) {
        IWVWebView webView1 = webView.getWebView();
        if (webView1 instanceof WVWebView) {
            WVWebView wvWeb = (WVWebView) webView1;
            wvWeb.setBackgroundColor(0x01);

            WebSettings settings = wvWeb.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            // Page scripts reach the plugin under the name WVPopLayer; the plugin is given the
            // wrapper, not the inner view.
            wvWeb.addJsObject("WVPopLayer", new PopLayerWVPlugin(webView));

            // A fresh plain View with the same color value is set as the inner view's error view.
            View holderView =  new View(mContext);
            holderView.setBackgroundColor(0x01);
            wvWeb.getWvUIModel().setErrorView(holderView);
            wvWeb.removeJavascriptInterface("searchBoxJavaBridge_");

        } else if (webView.getWebView() instanceof WVUCWebView) {

            WVUCWebView wvWeb = (WVUCWebView) webView1;
            wvWeb.setBackgroundColor(0x00);
            // This view type has its own WebSettings class, so the settings calls are repeated
            // rather than shared with the first branch.
            com.uc.webview.export.WebSettings settings = wvWeb.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            wvWeb.addJsObject("WVPopLayer", new PopLayerWVPlugin(webView));

            View holderView =  new View(mContext);
            holderView.setBackgroundColor(0x01);
            wvWeb.getWvUIModel().setErrorView(holderView);
            webView.setUseCacheMark(false);
            wvWeb.removeJavascriptInterface("searchBoxJavaBridge_");

        }
    }


    static {
        WEBCONSOLE_LOGCAT_MAP = new HashMap<>();
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.TIP, 'v');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.LOG, 'i');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.WARNING, 'w');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.ERROR, 'e');
        WEBCONSOLE_LOGCAT_MAP.put(ConsoleMessage.MessageLevel.DEBUG, 'd');
    }

}

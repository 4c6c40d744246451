/*
 * Fetches a download address from a web page and requests it. getData posts a task that creates a
 * WebView on the application context and loads the page; once the page has finished, the page's
 * getUrl() script is run and its JSON-encoded value, parsed into a plain String, is passed to
 * downloadData, which sends a GET through Https. The response is not kept anywhere.
 */
package com.alibaba.wireless.net;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class CDNBottomGuard {
    private final static String URL = "";
    public void getData(){
        getUrl();
    }

    private void downloadData(final String s) {
        Https https = new Https();
        // The GET is sent with an empty parameter map, and both callbacks are empty, so the
        // response body and any error are dropped.
        https.sendRequest(s, new HashMap<String, String>(), Https.Method.GET, new HttpsNetResult() {
            @Override
            public void onSuccess(byte[] byteData, String httpStatus) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {

            }
        });
    }

    private void getUrl() {
        // The WebView is built inside the posted task, so creating it and loading the page happen
        // on the handler's thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(AppUtil.getApplication());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // evaluateJavascript exists only from API 19, so on older devices the page
                        // loads but nothing is fetched.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // Runs once the page has loaded, so its getUrl() is defined.
                            view.evaluateJavascript("javascript:getUrl()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    Log.d("getUrl", "--s--=" + s);
                                    // The script's value comes JSON-encoded: the address quoted,
                                    // or null when there is none.
                                    downloadData(JSON.parseObject(s, String.class));
                                }
                            });
                        }
                    }
                });
                webView.loadUrl(URL);
            }
        });

    }
}

/*
 * Connects JavaScript calls from a web view to native handler objects. The constructor reads the
 * "aliwvjsbridge.properties" asset, which maps group names to class names. It creates one object
 * per class in a static map shared by every handler and registers each class with AliWvAppMgr.
 * call() finds the handler for a group, preferring bridges registered on this instance. It puts
 * the method name in front of the arguments, runs the handler on a thread pool and waits up to ten
 * seconds for a string result. runJavaScript, fireEvent and callJS post their work to the UI
 * thread of the web view's Activity.
 */
package com.alibaba.wireless.windvane;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.util.AliWvLog;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.JsHandlerInterface;
import com.uc.webview.export.JavascriptInterface;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AliWvUcJsHandler implements JsHandlerInterface {

    private static final String TAG = "windvane";
    private final ExecutorService threadPool = Executors
            .newCachedThreadPool();

    /**
     * Static, so it is shared by all handler instances. readAsset only adds keys that are not yet
     * present, and nothing here removes entries.
     */
    private static HashMap<String, Object> mJsConfig = new HashMap<String, Object>();
    private AliWvContext mAliWvContext ;

    private AliWebView webView ;
    private Context mContext ;

    /**
     * Bridges registered at runtime for this instance only. Access is synchronized on the map
     * itself, and getBridge checks it before mJsConfig.
     */
    private HashMap<String, AliWvJsInterface> mCustomBridge = new HashMap<String,AliWvJsInterface>() ;

    public AliWvUcJsHandler(AliWebView webview) {
        webView = webview ;
        mContext = webview.getWebViewContext();
        readAsset();
    }

    @JavascriptInterface
    @Override
    public String call(String group, String name,
                       final String... params) {

        // Refreshed on every call. getWvJsContext therefore returns the context seen by the latest
        // call, or null before the first call.
        mAliWvContext = webView.getAliWebContext() ;

        AliWvLog.writetraceLogtoFile(group+" " + name);

        // An unknown group gives null here. The task then throws inside its try block, and the
        // caller gets null.
        final AliWvJsInterface instance = getBridge(group) ;

        final String[] jsParams = transformerParamter(name, params);

        Future<AliWvJSNativeResult> future = threadPool
                .submit(new Callable<AliWvJSNativeResult>() {
            @Override
            public AliWvJSNativeResult call() throws Exception  {
                try {
                     // The handler is only run while the web view reports it is live; otherwise
                     // the result is null.
                     if (mAliWvContext.getBaseWebview().isLive()) {
                        return instance.handler(mAliWvContext,jsParams) ;
                     }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return null;

            }
        });
        String returnStr = null;
        try {
            // A timeout, interruption or handler failure leaves returnStr null. The future is not
            // cancelled, so a slow handler keeps running after the caller has its answer.
            AliWvJSNativeResult result = future.get(10, TimeUnit.SECONDS);
            if(result != null){
                returnStr = result.toString();
            }
        } catch (Exception e) {
        }
        return returnStr;
    }

    private void readAsset() {
        Properties properties = new Properties();
        try {
            // If the asset cannot be opened, properties stays empty and the loop below registers
            // nothing.
            properties.load(mContext.getAssets().open(
                    "aliwvjsbridge.properties"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Enumeration<Object> enumeration = properties.keys();
        while (enumeration.hasMoreElements()) {
            String key = enumeration.nextElement().toString();
            String className = properties.getProperty(key);
            // Empty class names and keys already loaded by an earlier instance are skipped.
            if (className != null && !(className.equals(""))
                    && mJsConfig.get(key) == null) {
                try {
                    Class<?> clazz = Class.forName(className);
                    if(clazz == null)
                        continue;
                    // Needs an accessible no-argument constructor. If loading or creating the
                    // class throws, only this key is skipped, and registerPlugin is not reached
                    // for it.
                    Object instance = clazz.newInstance();
                    if (instance != null) {
                        mJsConfig.put(key, instance);
                    }
                    AliWvAppMgr.getInstance().registerPlugin(key, clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: func "get" with params {"a","b"} gives {"get","a","b"}. Null params give a two-slot
     * array {"get", null}.
     */
    private String[] transformerParamter(String func, String... params) {

        int paramsLenght = params == null ? 2 : params.length + 1;
        String[] jsParams = new String[paramsLenght];
        jsParams[0] = func;
        if (params != null) {
            for (int i = 0; i < paramsLenght - 1; i++) {
                jsParams[i + 1] = params[i];
            }
        }
        return jsParams;
    }

    @Override
    public AliWvContext getWvJsContext() {
        return mAliWvContext ;
    }

    @Override
    public void runJavaScript(final StringBuilder js) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js.toString()) ;
            }
        }) ;
    }

    @Override
    public void fireEvent(final String eventName, final String eventParam) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "AliWvUcJsHandler webview fireEvent");
                if (webView != null) {
                    webView.fireEvent(eventName, eventParam);
                }
            }
        });
    }

    @Override
    public void callJS(int code, Object message) {
        // A code of 0 sends nothing. Code 5 produces "_wingClient.call(5);". The message argument
        // is not used.
        if (webView == null || code == 0){
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("_wingClient.call(").append(code).append(");");
        runJavaScript(sb);
    }

    @Override
    public AliWvJsInterface getBridge(String name) {
        synchronized(mCustomBridge){
            AliWvJsInterface bridge = mCustomBridge.get(name);
            if(bridge == null && mJsConfig != null){
                bridge = (AliWvJsInterface)mJsConfig.get(name);
            }
            return bridge ;
        }
    }

    @Override
    public void registeBridge(String name,AliWvJsInterface bridge){
        // An empty name or a null bridge is ignored. Registering the same name again replaces the
        // earlier bridge.
        if(TextUtils.isEmpty(name)|| bridge == null){
            return ;
        }
        synchronized(mCustomBridge){
            mCustomBridge.put(name,bridge) ;
        }
    }
}

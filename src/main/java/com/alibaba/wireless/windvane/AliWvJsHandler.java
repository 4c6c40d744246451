/*
 * Per-web-view JavaScript bridge that sends named calls to AliWvJsInterface handlers and posts
 * script back to the page. The constructor builds the AliWvContext from the web view and loads
 * handlers listed in the aliwvjsbridge.properties asset, registering each one as a WindVane plugin
 * too. In getBridge, handlers added through registeBridge win over those from the asset. call runs
 * the chosen handler on a cached thread pool, blocks the JavaScript caller up to 10 seconds, and
 * returns the result's JSON text or null. runJavaScript and fireEvent cast the web view's context
 * to Activity to run on the UI thread.
 */
package com.alibaba.wireless.windvane;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.core.AliWvControl;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.JsHandlerInterface;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AliWvJsHandler implements JsHandlerInterface {
    // 作战上下文
    private AliWvContext mAliWvContext;
    //上下文main
    private Context mContext;
    // 封装WebView的控件
    private AliWebView webView;
    // Js配置--------仅在Assets.properties初始化
    private HashMap<String, Object> mJsConfig = new HashMap<String, Object>();
    // 定制化JSBridge接口---------定制接口放置区，用于取代旧JsBridge
    private HashMap<String, AliWvJsInterface> mCustomBridge = new HashMap<String, AliWvJsInterface>();
    // 线程池
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * readAsset comes last because it opens the asset through mContext, which is set just above.
     */
    public AliWvJsHandler(AliWebView webview) {
        this.webView = webview;
        this.mContext = webview.getWebViewContext();
        this.mAliWvContext = new AliWvControl(webview);
        readAsset();
    }


    @SuppressLint("JavascriptInterface")
    @Override
    @JavascriptInterface
    public String call(String bridge, String params, String... parameter) {
        // For an unknown bridge name instance is null; the call on it throws inside the task, is
        // caught there, and call returns null.
        final AliWvJsInterface instance = getBridge(bridge);
        // params goes first and the extra arguments follow; see transformerParamter.
        String[] temp = transformerParamter(params, parameter);
        final String[] jsParams = temp;
        Future<AliWvJSNativeResult> task = threadPool
                .submit(new Callable<AliWvJSNativeResult>() {
                    @Override
                    public AliWvJSNativeResult call() throws Exception {
                        AliWvJSNativeResult result = null;
                        try {
                            // 如果已经销毁了就不再执行
                            if (!mAliWvContext.getBaseWebview().isLive()) {
                                return null;
                            }
                            result = instance.handler(mAliWvContext,jsParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                });
        AliWvJSNativeResult result = null;
        String runResult = null;
        try {
            if (task != null) {
                // 调用了阻塞式方法,jsondata中要注意
                result = task.get(10, TimeUnit.SECONDS);
                if (result !=null){
                    runResult = result.toString();
                }
            }
        } catch (Exception e) {
            //前端没必要知道是啥了
        }
        //前端通常为callback，一律处理
        return runResult;
    }



    @Override
    public void callJS(int type, Object data) {
    }


    /**
     * 读取预设的Js配置属性
     */
    @SuppressWarnings("rawtypes")
    private void readAsset() {
        // If the asset is missing or unreadable the exception is printed and the properties stay
        // empty, so no handlers load.
        Properties p = new Properties();
        try {
            InputStream is = mContext.getAssets().open(
                    "aliwvjsbridge.properties");
            p.load(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Enumeration<Object> ps = p.keys();

        while (ps.hasMoreElements()) {
            String key = ps.nextElement().toString();
            String className = p.getProperty(key);
            // Empty class names are skipped; each class needs a no-argument constructor, and its
            // instance must be an AliWvJsInterface for the cast in getBridge.
            if (className != null && !className.equals("")) {
                try {
                    Class temp = Class.forName(className);
                    if (temp == null) {
                        continue;
                    }
                    // If construction throws, the catch also skips registerPlugin for that key,
                    // because registration comes after.
                    Object obj = temp.newInstance();
                    if (obj != null) {
                        mJsConfig.put(key, obj);
                    }
                    // 注册WV的插件【该插件为原有的，仅注册包名而已】
                    AliWvAppMgr.getInstance().registerPlugin(key, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将JSBridge传递过来的职重新封装一下。
     */
    private String[] transformerParamter(String p, String... fs) {
        // The length is one plus the extra count, so params "{}" with extras "x","y" gives
        // ["{}","x","y"]; null extras give a two-slot array whose second slot stays null.
        int paramLength = 1 + (fs != null?fs.length:1);
        String[] temp = new String[paramLength];
        temp[0]=p;
        if (fs != null) {
            for (int i=0;i<paramLength - 1;i++){
                temp[i+1] = fs[i];
            }
        }
        return temp;
    }

    @Override
    public AliWvContext getWvJsContext() {
        return mAliWvContext;
    }


    @Override
    public void runJavaScript(final StringBuilder script) {
        // webView 非UI线程调用容易死锁
        // 对于非UI统一使用post到主线程来运行JS代码
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                webView.evaluateJavascript(script.toString());
            }
        });
    }


    @Override
    public void fireEvent(final String event, final String args) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.fireEvent(event, args);
                }
            }
        });
    }

    /**
     * 获取定制接口
     * @param bridgeKey
     * @return
     */
    @Override
    public AliWvJsInterface getBridge(String bridgeKey) {
        AliWvJsInterface bridge;
        // Reads under the same lock that registeBridge writes under; mJsConfig is read without a
        // lock because only readAsset fills it, during construction.
        synchronized (mCustomBridge) {
            bridge = mCustomBridge.get(bridgeKey);
        }
        if (bridge == null && null != mJsConfig) {
            bridge = (AliWvJsInterface) mJsConfig.get(bridgeKey);
        }
        return bridge;
    }


    /**
     * 外部注册自定义JSBridge
     * @param bridgeKey 接口的KEY值
     * @param bridge 判空
     */
    @Override
    public void registeBridge(String bridgeKey, AliWvJsInterface bridge) {
        // Empty keys and null bridges are ignored, and a key already present is overwritten.
        if (!TextUtils.isEmpty(bridgeKey) && bridge != null) {
            synchronized (mCustomBridge) {
                mCustomBridge.put(bridgeKey, bridge);
            }
        }
    }
}

/*
 * Forwards a JSON-described call from a V8 script engine into the WindVane JS bridge, using a web
 * view with no UI as the host. The input's class, method, data and id fields become a call
 * context. One callback object handles both success and failure. The plugin manager and its web
 * view are built on the first non-empty call and reused afterwards.
 */
package com.alibaba.wireless.compute.bridgeadapter;

import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.jsengine.v8.V8Function;

public class CallBridge {

    private IWVWebView mIWVWebView;
    private WVPluginEntryManager mEntryManager;

    public void call(String jsonStr, V8Function success, V8Function fail) {

        // Runs before the empty check, so even an empty request triggers the API setup.
        WVAPI.setup();

        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // The web view and the manager are created together, so the manager always holds the web
        // view stored in mIWVWebView.
        if (mEntryManager == null){
            mIWVWebView=new FackWebView(AppUtil.getApplication().getApplicationContext());
            mEntryManager=new WVPluginEntryManager(AppUtil.getApplication().getApplicationContext(),mIWVWebView);
        }

        WVCallMethodContext wvcontext = new WVCallMethodContext();
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject != null) {
            wvcontext.webview = mIWVWebView;
            wvcontext.objectName = jsonObject.getString("class");
            wvcontext.methodName = jsonObject.getString("method");
            wvcontext.params = jsonObject.getString("data");
        }

        String InstanceId = jsonObject.getString("id");

        // The same object is passed as both the success and the failure callback.
        WindVaneCallBack callback = new WindVaneCallBack(InstanceId, success, fail);
        // call wind vane
        WVJsBridge.getInstance().exCallMethod(mEntryManager, wvcontext, callback, callback);

    }
}

/*
 * Turns a JSON request string into a WindVane plugin call. The target class, method and params go
 * into a call context, which WVJsBridge runs through a plugin entry manager tied to a FackWebView.
 */
package com.alibaba.wireless.rehoboam.bridgeadapter;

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

/**
 * 用于支持wv协议
 */
public class CallBridge {

    private IWVWebView mIWVWebView;
    private WVPluginEntryManager mEntryManager;

    public void call(String data, V8Function success, V8Function fail) {
        WVAPI.setup();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The view and the entry manager are built together on first use and reused by later calls
        // on this CallBridge instance.
        if (mEntryManager == null) {
            mIWVWebView = new FackWebView(AppUtil.getApplication().getApplicationContext());
            mEntryManager = new WVPluginEntryManager(AppUtil.getApplication().getApplicationContext(), mIWVWebView);
        }
        WVCallMethodContext context = new WVCallMethodContext();
        JSONObject object = JSON.parseObject(data);
        if (object != null) {
            context.webview = mIWVWebView;
            // For example, {"class":"A","method":"b","data":"{}","id":"7"} yields objectName A,
            // methodName b and params "{}".
            context.objectName = object.getString("class");
            context.methodName = object.getString("method");
            context.params = object.getString("data");
        }

        String instanceId = object.getString("id");

        // Both callback slots get a WindVaneCallBack that carries the same id.
        WVJsBridge.getInstance().exCallMethod(mEntryManager,
            context, new WindVaneCallBack(instanceId, success,fail), new WindVaneCallBack(instanceId, success,fail));
    }

}

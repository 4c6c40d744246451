/*
 * Lets a web page open the native logistics-company picker and receive the company the user chose.
 * execute stores the page callback, registers a broadcast receiver for the "chooselogistic" action
 * the first time it runs on this instance, then starts the picker through an implicit intent
 * limited to the app's own package. When a broadcast carries both a company id and a name, the
 * receiver passes them to callbackJS, which reports them through the stored callback. handler
 * starts the same picker but stores no callback, and onDestroy unregisters the receiver if one was
 * registered.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;

/**
 * 选择物流公司JS接口
 */
public class ChooseLogisticHandler extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * Created and registered on the first execute call and reused after that, so repeated calls
     * never register a second receiver; it is unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Replaced on each execute call, so a selection broadcast is reported only to the callback of
     * the latest call; null until execute runs, in which case callbackJS does nothing.
     */
    private WVCallBackContext mwvCallBackContext;

    /**
     * 调用客户端选择物流公司页面
     *
     * @param action   接口名称
     * @param varArgs  参数
     * @param callback 回调
     * @return 始终返回true
     * @see WVCallBackContext#success(String) 回调成功
     */
    @Override
    public boolean execute(String action, String varArgs, WVCallBackContext callback) {
        mwvCallBackContext = callback;

        // The plugin's web view is cast to AliWebView, and the context it supplies is the one used
        // to start the picker below.
        AliWebView aliWebView = (AliWebView) mWebView;
        mContext = aliWebView.getWebViewContext();

        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setData(new HashMap<String, Object>());
        result.setSuccess(true);

        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String companyId = intent.getStringExtra("company_id");
                    String companyName = intent.getStringExtra("company_name");
                    // 二者有一个为空，不需要回调
                    if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(companyName)) {
                        // The third argument is always null here, so the page receives value as
                        // null.
                        callbackJS(companyId, companyName, null);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("chooselogistic");
            // From Android 13 a receiver flag is required; RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts from this app. Below it the app's own signature permission does so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mWebView.getContext().registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mWebView.getContext().registerReceiver(mBroadcastReceiver, filter,
                        mWebView.getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }

        // The implicit action is limited to this app's package, so only an activity of this app
        // can answer it.
        Intent intent = new Intent("android.alibaba.action.chooselogistics");
        intent.setPackage(mContext.getPackageName());

        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
        // Activity.
        if (mContext instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        return true;
    }

    /**
     * 调用客户端选择物流公司页面
     *
     * @param context  ALiWvContext
     * @param varArgs  参数
     * @return 返回值未定义
     */
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... varArgs) {
        // No callback is stored on this path, so a later selection is reported only if execute has
        // stored one earlier.
        mContext = context.getBaseContext();

        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setData(new HashMap<String, Object>());
        result.setSuccess(true);

        Intent intent = new Intent("android.alibaba.action.chooselogistics");
        intent.setPackage(mContext.getPackageName());

        if (mContext instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        return null;
    }

    /**
     * 回调页面JS的监听函数
     *
     * @param companyId   物流公司ID
     * @param companyName 物流公司名称
     * @param value       暂时无用
     */
    public void callbackJS(final String companyId, final String companyName, Object value) {
        // With no stored page callback there is nobody to notify, so the selection is dropped.
        if (mwvCallBackContext == null) {
            return;
        }

        // Example: id "12" and name "X" produce data {companyId:"12", companyName:"X", value:null}
        // inside a success result.
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("companyId", companyId);
        res.put("companyName", companyName);
        res.put("value", value);

        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setSuccess(true);
        result.setData(res);
        mwvCallBackContext.success(result.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister only when execute registered a receiver, since unregistering one that was
        // never registered throws IllegalArgumentException.
        if (mBroadcastReceiver != null) {
            mWebView.getContext().unregisterReceiver(mBroadcastReceiver);
        }
    }
}

/*
 * Receives the outcome of one WindVane bridge call. It stores the request id and the script's two
 * V8 functions. Both outcomes are only written to the log under the same tag.
 */
package com.alibaba.wireless.compute.bridgeadapter;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.wireless.core.util.Log;
import com.alipay.mobile.jsengine.v8.V8Function;

public class WindVaneCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {

    private String InstanceId;
    private V8Function success;
    private V8Function fail;

    /**
     * Package-private, so instances are created inside this package.
     */
    WindVaneCallBack(String InstanceId, V8Function success, V8Function fail) {
        this.InstanceId = InstanceId;
        this.success = success;
        this.fail= fail;
    }

    /**
     * Logs the result string at warning level; the stored success function is not called here.
     */
    @Override
    public void succeed(String result) {
        Log.w("WXWindVaneModule", "call succeed s:" + result);
    }

    @Override
    public void fail(String result) {
        Log.w("WXWindVaneModule", "call fail s:" + result);
    }

}

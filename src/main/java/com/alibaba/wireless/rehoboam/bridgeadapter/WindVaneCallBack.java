/*
 * Receives the outcome of a WindVane call. succeed and fail each only write the result string to
 * the log at warning level, under the tag "WXWindVaneModule".
 */
package com.alibaba.wireless.rehoboam.bridgeadapter;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.wireless.core.util.Log;
import com.alipay.mobile.jsengine.v8.V8Function;

public class WindVaneCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {

    private String InstanceId;
    private V8Function success;
    private V8Function fail;

    /**
     * Package-private, so only classes in this package can create it.
     */
    WindVaneCallBack(String instanceId, V8Function success, V8Function fail){
        this.InstanceId = instanceId;
        this.success = success;
        this.fail = fail;
    }

    @Override
    public void succeed(String s) {
        Log.w("WXWindVaneModule", "call succeed s:" + s);
    }

    @Override
    public void fail(String s) {
        Log.w("WXWindVaneModule", "call fail s:" + s);
    }
}

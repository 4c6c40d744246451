/*
 * Wraps another JS exception adapter. Each non-null exception is first sent to its Weex instance
 * as a global "exception" event. It is then passed to the wrapped adapter, if one was given.
 */
package com.alibaba.wireless.weex.adpter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

public class AliWXJSExceptionAdapter implements IWXJSExceptionAdapter {

	IWXJSExceptionAdapter mOriginal;

	AliWXJSExceptionAdapter(IWXJSExceptionAdapter original) {
		mOriginal = original;
	}

	@Override
	public void onJSException(WXJSExceptionInfo exception) {
		if (exception != null) {
			WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(exception.getInstanceId());
			if (instance != null) {
				JSONObject json = null;
				try {
					// Round-trips the exception through fastjson to collect its bean properties;
					// if that throws, an object is built by hand from the main getters.
					json = JSON.parseObject(JSON.toJSONString(exception));
				} catch (Exception ex) {
					json = new JSONObject();
					json.put("bundleUrl", exception.getBundleUrl());
					json.put("errorCode", exception.getErrCode());
					json.put("exception", exception.getException());
					json.put("extParams", exception.getExtParams());
					json.put("function", exception.getFunction());
					json.put("instanceId", exception.getInstanceId());
					json.put("jsFrameworkVersion", exception.getJsFrameworkVersion());
					json.put("weexVersion", exception.getWeexVersion());
				}
				instance.fireGlobalEventCallback("exception", json);
			}
			// Forwarding happens even when no instance matches the exception's id.
			if (null != mOriginal) {
				mOriginal.onJSException(exception);
			}
		}
	}
}

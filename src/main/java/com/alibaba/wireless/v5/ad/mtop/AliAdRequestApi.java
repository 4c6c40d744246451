/*
 * Wraps the params string in a GetAdvRequest and sends it asynchronously through a new
 * AliApiProxy; the listener receives a GetAdvResponse.
 */
package com.alibaba.wireless.v5.ad.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class AliAdRequestApi {
	public static void request(String params, NetDataListener listener) {
		GetAdvRequest request = new GetAdvRequest();
		request.setParams(params);
		
		AliApiProxy apiProxy = new AliApiProxy();
		apiProxy.asyncApiCall(request, GetAdvResponse.class, listener);
	}
}

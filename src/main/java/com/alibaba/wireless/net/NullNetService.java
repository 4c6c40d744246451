/*
 * Stands in for a NetService that does nothing: lifecycle calls are empty, connect calls return
 * null and never call the listener, the device id and cache key come back as empty strings, and
 * both error checks report false.
 */
package com.alibaba.wireless.net;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.net.support.ResponseDataParser;

public class NullNetService implements NetService {

	@Override
	public void init(Context context, ServiceConfig config) {
	}
	@Override
	public void lazyInit() {
	}
	@Override
	public void destory() {
	}

	@Override
	public void resume() {
	}
	@Override
	public void stop() {
	}

	@Override
	public NetResult syncConnect(NetRequest request) {
		// Callers get null instead of a failed result, so they must null-check before reading it.
		return null;
	}
	@Override
	public void asynConnect(NetRequest request, NetDataListener netDataListener) {
	}
	@Override
	public String getNetDeviceId() {
		return "";
	}

    @Override
    public String getRequestCacheKey(NetRequest request) {
        return "";
    }

    @Override
    public boolean isNetWorkError(NetResult netResult) {
        return false;
    }

    @Override
    public boolean isSessionInvalid(NetResult netResult) {
        return false;
    }

	@Override
	public NetResult syncConnect(NetRequest request, ResponseDataParser parser) {
		return null;
	}

	@Override
	public NetResult syncConnect(NetRequest request,
			ResponseDataParser parser, boolean ignorCache) {
		return null;
	}

	@Override
	public void asynConnect(NetRequest request,
			NetDataListener netDataListener, ResponseDataParser parser) {
	}

}

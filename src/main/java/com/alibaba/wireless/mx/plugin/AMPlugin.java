/*
 * Base type for plugins that act as both a cache, through the IMBuildInCache and IMCache
 * contracts, and an interceptor. Subclasses supply start-up, naming, the enable flag and context
 * reset.
 */
package com.alibaba.wireless.mx.plugin;

import com.alibaba.wireless.mx.cache.IMBuildInCache;
import com.alibaba.wireless.mx.cache.IMCache;
import com.alibaba.wireless.mx.interceptor.IInterceptor;
import com.alibaba.wireless.net.NetRequest;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AMPlugin implements IMBuildInCache, IMCache, IInterceptor{

	public abstract void start();
	
	public abstract String getName();
	
	public abstract boolean isEnable();
	
	public abstract void setEnable(boolean enable);
	
	public abstract void resetContext(PluginContext context);

	/**
	 * Default typed lookup with no cache behind it: returns null unless a subclass overrides it.
	 */
	public Object getCache(String url, boolean isJson, Class clz) {
		return null;
	}
	
	public Object getCacheFromCDN(NetRequest nr, MtopResponse mr) {
		return null;
	}

}

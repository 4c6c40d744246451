/*
 * Wraps another IMCache and forwards each call. Any Throwable is caught, printed and turned into
 * false, null or 0, so cache failures do not reach callers; getReal exposes the wrapped instance.
 */
package com.alibaba.wireless.mx.cache;

/** 
 * 防护Cache异常，本身不提供缓存功能
 */
public class SafeCache implements IMCache{
	
	private IMCache mCache;
	public SafeCache(IMCache cache){
		mCache = cache;
	}
	
	@Override
	public void lazyInit() {
		try{
			mCache.lazyInit();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean putCache(String cacheKey, Object value) {
		try{
			return mCache.putCache(cacheKey, value);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Forwards with ignoreTime false, so the wrapped cache's expiry check applies.
	 */
	public Object getCache(String cacheKey) {
		return getCache(cacheKey, false);
	}
	
	@Override
	public Object getCache(String cacheKey, boolean ignoreTime) {
		try{
			return mCache.getCache(cacheKey, ignoreTime);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean removeCache(String cacheKey) {
		try{
			return mCache.removeCache(cacheKey);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void clear() {
		try{
			mCache.clear();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public long size() {
		try{
			return mCache.size();
		}catch(Throwable e){
			e.printStackTrace();
		}
		return 0;
	}

	public IMCache getReal(){
		return mCache;
	}
}

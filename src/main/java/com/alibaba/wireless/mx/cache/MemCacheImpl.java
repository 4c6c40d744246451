/*
 * In-memory LRU cache of NetResult values. Its capacity is the configured size, and each entry is
 * weighted by its byte data length, so the size acts as a byte budget. Objects that are not
 * NetResult are rejected with false, and expiry is ignored: the ignoreTime overload returns the
 * same as the plain get.
 */
package com.alibaba.wireless.mx.cache;

import android.content.Context;
import android.util.LruCache;

import com.alibaba.wireless.net.NetResult;

public class MemCacheImpl extends ACacheSupport{

	public MemCacheImpl(Context context,String name,  long size, long time){
		super(context, name, size,time);
	}

	private	  LruCache<String, NetResult> mMemCache; 	

	public void lazyInit(){
		if(!inited){
			mMemCache = new LruCache<String, NetResult>((int) getSize()) {									
				protected int sizeOf(String key, NetResult value) {
					if (value != null && value.getBytedata()!=null && value.getBytedata().length>0) {
						return value.getBytedata().length;
					}else{
						// Results with missing or empty byte data fall back to LruCache's default
						// weight of one per entry.
						return super.sizeOf(key, value);
					}
				}								
			};
			inited = true;
		}
	}

	public  boolean putCache(String cacheKey, Object obj){
		if(!inited)
			lazyInit();
		if (null != obj&&obj instanceof NetResult) {
			mMemCache.put(cacheKey, (NetResult) obj);
			return true;
		}
		return false;
	}

	public  Object getCache(String cacheKey) {		
		if(!inited)
			lazyInit();
		return mMemCache.get(cacheKey);
	}
	
	@Override
	public Object getCache(String cacheKey, boolean ignoreTime) {
		return getCache(cacheKey);
	}

	public  boolean removeCache(String cacheKey){
		if(!inited)
			lazyInit();
		mMemCache.remove(cacheKey);
		return true;
	}


	public  void clear() {
		if(!inited)
			lazyInit();
		mMemCache.evictAll();


	}

	public  long size(){
		if(!inited)
			lazyInit();
		return mMemCache.size();
	}

}

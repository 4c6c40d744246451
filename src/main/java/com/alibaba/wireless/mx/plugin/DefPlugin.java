/*
 * Default plugin that holds its settings in a PluginContext and, once started, backs the cache
 * methods with a file cache wrapped in SafeCache. start builds the built-in and file caches once.
 * Each cache call then forwards to the file cache when one exists, and otherwise reports a miss as
 * null, false or 0. resetContext can later change that file cache's lifetime in place, without
 * rebuilding it.
 */
package com.alibaba.wireless.mx.plugin;

import android.text.TextUtils;

import com.alibaba.wireless.mx.cache.ACacheSupport;
import com.alibaba.wireless.mx.cache.FileCacheImpl;
import com.alibaba.wireless.mx.cache.IMBuildInCache;
import com.alibaba.wireless.mx.cache.IMCache;
import com.alibaba.wireless.mx.cache.SafeCache;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.utils.ResLogger;

public abstract class DefPlugin extends AMPlugin{
	
	protected IMCache mFileCache;
	protected IMBuildInCache mBuildInCache;
	
	private PluginContext mContext;
	private boolean mInited = false;
	
	private boolean enable = true;
	
	public DefPlugin(PluginContext context){
		this.mContext = context;
	}

	@Override
	public synchronized void start() {
		// The flag plus synchronized make repeated start calls set the caches up only once. Cache
		// calls made before start find mFileCache null and fall back to a miss.
		if(!mInited){
			setupBuildInCache();
			setupFileCache();
			mInited = true;
			ResLogger.d("初始化 plugin : " + mContext.toString() + " , cacheSize : " + mContext.fileCacheSize / 1024 + "kb , cacheTime : " + mContext.fileCacheTime + "ms");
		}
	}
	
	protected void setupBuildInCache(){}
	
	protected void setupFileCache(){
		// When fileCacheName is null or empty no file cache is created, and every cache method of
		// this plugin behaves as empty.
		if(!TextUtils.isEmpty(mContext.fileCacheName)){
			ACacheSupport aCacheSupport = new FileCacheImpl(mContext.context, mContext.fileCacheName, mContext.fileCacheSize, mContext.fileCacheTime);
			((FileCacheImpl)aCacheSupport).setPlugin(mContext.plugin);
			this.mFileCache = new SafeCache(aCacheSupport);
		}
	}

	@Override
	public final String getName() {
		return mContext.plugin;
	}
	
	public IMCache getFileCache(){
		return this.mFileCache;
	}
	
	@Override
	public boolean putCache(String key, Object value) {
		if(getFileCache() != null){
			return getFileCache().putCache(key, value);
		}
		return false;
	}

	/**
	 * Lookup by request is not backed here and always returns null.
	 */
	public byte[] getBuildInCache(NetRequest nr) {
		return null;
	}
	
	@Override
	public byte[] getBuildInCache(String key){
		if(mBuildInCache != null){
			return mBuildInCache.getBuildInCache(key);
		}
		return null;
	}

	@Override
	public Object getCache(String key) {
		return getCache(key, false);
	}

	@Override
	public Object getCache(String key, boolean isJson) {
		if(getFileCache() != null){
			Object obj = getFileCache().getCache(key, isJson);
			if(obj != null){
				return obj;
			}
		}
		return null;
	}

	@Override
	public Object getCache(String key, boolean isJson, Class clz) {
		// The class argument is ignored; the result comes from the untyped file-cache lookup.
		return getCache(key, isJson);
	}

	@Override
	public boolean removeCache(String key) {
		if(getFileCache() != null){
			return getFileCache().removeCache(key);
		}
		return false;
	}
	
	@Override
	public void resetContext(PluginContext context){
		// Only a SafeCache that wraps an ACacheSupport gets its lifetime updated; any other cache
		// setup, or a null context, is left unchanged.
		if(context != null && getFileCache() != null){
			if(getFileCache() instanceof SafeCache){
				SafeCache safeCache = (SafeCache) getFileCache();
				if(safeCache.getReal() != null && safeCache.getReal() instanceof ACacheSupport){
					ACacheSupport aCacheSupport = (ACacheSupport) safeCache.getReal();
					// A lifetime of 0 is read as never expiring, so the maximum int is used
					// instead, about 24.8 days in milliseconds.
					if(context.fileCacheTime == 0){
						aCacheSupport.setTime(Integer.MAX_VALUE);//毫秒
					}else{
						aCacheSupport.setTime(context.fileCacheTime);
					}
				    ResLogger.v("plugin : + " + this.getName() + ", 修改缓存有效期 , cachetime : " + context.fileCacheTime);
				}
			}
		}
	}
	
	public final PluginContext getContext(){
		return mContext;
	}
	
	@Override
	public long size() {
		// Reads the field directly rather than through getFileCache, so an override of
		// getFileCache does not affect size or clear.
		if(mFileCache != null){
			return mFileCache.size();
		}
		return 0;
	}

	@Override
	public void clear() {
		if(mFileCache != null){
			mFileCache.clear();
		}
	}
	
	@Override
	public void lazyInit() {}

	@Override
	public boolean isEnable() {
		return enable;
	}

	@Override
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}

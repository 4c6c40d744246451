/*
 * Disk cache that opens a ChocolateCache on first use. It goes under external storage when that is
 * mounted and under the app cache directory otherwise, and its size comes from the filesystem's
 * capacity. putCache wraps the object in MCacheData and serializes it through CacheTool. getCache
 * deserializes it and returns the payload only while the wrapper's createTime is within getTime(),
 * unless ignoreTime is set. A read or parse failure removes the entry. Every public operation
 * calls lazyInit while inited is false, so callers need no setup step.
 */
package com.alibaba.wireless.mx.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.wireless.mx.cache.chocolate.ChocolateCache;
import com.alibaba.wireless.mx.cache.protostuff.CacheTool;
import com.alibaba.wireless.utils.ResLogger;

import java.io.File;

public class FileCacheImpl  extends ACacheSupport{
	public FileCacheImpl(Context context, String name, long size, long time) {
		super(context, name, size, time);
	}
	
	private ChocolateCache mPersistedCache; 
	
	/**
	 * Caps retries: the body of lazyInit runs at most six times (counts 0 to 5), so a cache that
	 * keeps failing to open stops retrying.
	 */
	private int initCount = 0;
	
	private static final int CACHE_TYPE = 2;
	
	private String plugin;
	
	public void setPlugin(String plugin) {
		this.plugin = plugin;
	}

	@Override
	public  synchronized  void lazyInit() {
		if(initCount > 5){
			return;
		}
		initCount++;
		
		// Fallback directory name. When an external files dir exists, its path is made relative to
		// the external storage root so it can be joined under whichever root is chosen below.
		String dir = "default_file";
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			if(getContext()!=null){
				
				String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				File externalFilesDir = null;
				
				try{
					externalFilesDir = getContext().getExternalFilesDir(null);
				}catch(Exception e){
					
				}
				
		        if (externalFilesDir != null) {
		        	String filePath = externalFilesDir.getAbsolutePath();		        	
		            if (filePath != null && filePath.length() != 0
		                    && filePath.indexOf(rootPath) == 0) {
		                filePath = filePath.substring(rootPath.length(), filePath.length());
		            }		            
		            dir = filePath;
		        } 
			}
		}
		
		if (Environment.getExternalStorageState() != null
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {    
			
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	        StatFs sf = new StatFs(rootPath);
	        long blockSize = sf.getBlockSize();
	        long blockCount = sf.getBlockCount();
	         
	        // Example: 4096-byte blocks times 5,000,000 blocks is 20,480,000,000 bytes; divided by
	        // 204 that gives 100,392,156, which is above the 20 MiB floor; times 0.2 it is about
	        // 20,078,431 before resize.
	        long cacheSize = blockSize * blockCount/204;    
	        if (cacheSize < 20 * 1024 * 1024)
	        	cacheSize = 20 * 1024 * 1024;			
			// Compound assignment converts the float product back to long, dropping the fraction.
			cacheSize *=0.2F;
			
			File path1 = new File(rootPath, dir);
			mPersistedCache = ChocolateCache.open(new File(path1,getName()).getAbsolutePath(), (int)resize(cacheSize));
		}else{
			if(getContext()!=null){
				String rootPath = getContext().getCacheDir().getAbsolutePath();
				if(TextUtils.isEmpty(rootPath)){
					rootPath = getContext().getFilesDir().getPath();
				}
				StatFs sf = new StatFs(rootPath);
		        long blockSize = sf.getBlockSize();
		        long blockCount = sf.getBlockCount();
		        
		        // Internal storage budget is capacity/512 with a 5 MiB floor, so after the 0.2
		        // factor it is never below 1,048,576 bytes.
		        long cacheSize = (long) (blockSize * blockCount * 1.0F / 512.0F);    	
		        if (cacheSize < 5 * 1024 * 1024)
		        	cacheSize = 5 * 1024 * 1024;			
				cacheSize *=0.2F;
				
		        File path1 = new File(rootPath, dir);
				mPersistedCache = ChocolateCache.open(new File(path1,getName()).getAbsolutePath(), (int)resize(cacheSize));
			}
		}
		
		// inited is set only when open returned a cache; otherwise later calls retry lazyInit
		// until the cap is reached.
		if(mPersistedCache != null){
			inited = true;
			ResLogger.v("初始化缓存模块 plugin : " + plugin);
		}
	}
	
	/**
	 * A requested size above 1 MiB is used when it is below the default, otherwise half the
	 * default is used; 1 MiB or less gives 5 MiB. With a default of 20,078,431, 10 MiB gives
	 * 10,485,760 and 50 MiB gives 10,039,215.
	 */
	private long resize(long defaultSize){
		long resultSize;
		if(getSize()>1024*1024){//如果传值了
			if(getSize()<defaultSize){//如果传的值小于默认值，直接取传的值                    				
				resultSize = getSize();
			}else{//如果传的值大于默认值，用默认值缩缓去去处一些空间为系统做事
				resultSize = (int) (defaultSize*0.5);				
			}
		}else{
			resultSize = 1024*1024*5;  
		}
		
		return resultSize;
	}

	public  boolean putCache(String cacheKey, Object obj){
		if(!inited)
			lazyInit();
		if(null == mPersistedCache || obj == null || TextUtils.isEmpty(cacheKey))
			return false;
        
		// The wrapper's createTime is what getCache later compares against the expiry.
		byte[] data = CacheTool.toByteData(cacheKey, new MCacheData(obj));
		long t = System.currentTimeMillis();
		boolean ret = mPersistedCache.write(cacheKey, data);
		ResLogger.d("plugin : " + plugin + " , put cache 耗时 : " + (System.currentTimeMillis() - t) + " , cacheKey : " + cacheKey);
		
		return ret;
	}
	
	public Object getCache(String cacheKey) {
		return getCache(cacheKey, false);	
	}
    public Object getCache(String cacheKey,boolean ignoreTime) {
    	if(!inited)
			lazyInit();
		if (null == mPersistedCache || TextUtils.isEmpty(cacheKey)) {
			ResLogger.v("plugin : " + plugin + " , mPersistedCache 不存在， cache : " + cacheKey);
			return null;
		}
   
        ChocolateCache.CacheObject cacheObj;
        try {
	        cacheObj =  mPersistedCache.read(cacheKey);
	        if (null == cacheObj) {
	        	ResLogger.v("plugin : " + plugin + " , cacheObj 不存在， cache : " + cacheKey);
	        	return null;
	        }
	        
	        long t = System.currentTimeMillis();
	        Object obj = null; 
	        obj = CacheTool.toObjectData(cacheKey, cacheObj.mData);
	        if (obj == null)
	        	ResLogger.v("plugin : " + plugin + " , CacheTool 解析失败");
	        if (obj != null) {
	        	MCacheData cacheData  = (MCacheData) obj;
	        	if (cacheData == null || cacheData.data == null) {
	        		ResLogger.v("plugin : " + plugin + " , cache 不存在， cache : " + cacheKey);
	        		return null;
	        	}
	        	// Math.abs counts entries stamped in the future by their distance too. With
	        	// getTime() at 60000, a 30-second-old entry is returned; a 90-second-old one falls
	        	// through to null and stays stored.
	        	if(ignoreTime ||Math.abs(System.currentTimeMillis() - cacheData.createTime) < getTime()){
	        		ResLogger.d("plugin : " + plugin + " , load cache 耗时 : " + (System.currentTimeMillis() - t) + " , cacheKey : " + cacheKey);
	        		return cacheData.data;
	        	}else{
	        		ResLogger.d("plugin : " + plugin + " , cacheKey 缓存过期");
	        	}
	        }
        } catch (Throwable e) {
        	// Any Throwable during read or deserialization, including a failed cast to MCacheData,
        	// removes the entry so the same bad bytes are not read again.
        	ResLogger.e("plugin : " + plugin + " , " + "缓存获取异常，清理缓存 , cache : " + cacheKey + " , " + e);
        	e.printStackTrace();
        	//remove cache
        	removeCache(cacheKey);
        }
        return null;
    }

    public boolean removeCache(String cacheKey){
    	if(!inited)
			lazyInit();
    	if(TextUtils.isEmpty(cacheKey))
    		return false;
    	
    	boolean ret = false;
    	
        if (mPersistedCache != null){     
        	// Passes the fixed CACHE_TYPE constant with every removal.
        	ret = mPersistedCache.remove(cacheKey, CACHE_TYPE);
        	ResLogger.e("plugin : " + plugin + " , 清理缓存 , cache : " + cacheKey);
        }
        
        return ret;
    }    

    public  void clear() {
    	if(!inited)
			lazyInit();
		if (null == mPersistedCache)
			return;
	    mPersistedCache.clear();
    }
    
    public  long size(){
    	if(!inited)
			lazyInit();
        long ret = 0;

        // Reports 0 when the cache could not be opened.
        if (null != mPersistedCache)
        	ret = mPersistedCache.getCacheSize();  
        return ret;
    }

}

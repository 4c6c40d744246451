/*
 * Reads the asset file named by the cache key into a byte array and returns null when the file is
 * empty or can't be opened or read; any opened stream is closed in the finally block.
 */
package com.alibaba.wireless.mx.cache;

import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetsCache implements IMBuildInCache {

	@Override
	public byte[] getBuildInCache(String cacheKey) {
		byte[] data = null;
		InputStream in = null;
		try {  
			in = AppUtil.getApplication().getResources().getAssets().open(cacheKey);  
			data = new byte[in.available()];  
			in.read(data);  

			if(data.length>0){        	       			
				return data;
			}
		} catch (IOException e) {  
			e.printStackTrace();
		} finally{  
			if(in!=null){
				try {
					in.close();
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}
		}  
		return null;
	}  
}

/*
 * Finds and creates the cache directory. The base is external storage when it is mounted,
 * otherwise the app's private "aliwv" directory. TEMP_CACHE_DIR is appended to that base, and a
 * ".nomedia" marker is added when the directory is first made.
 */
package com.alibaba.wireless.windvane.core;

import android.content.Context;
import android.os.Environment;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.IOException;

public class AliWvSetting {
	
	public static File getSDCacheDirectory() {
		Context context = AppUtil.getApplication() ;
		File appCacheDir = null;
		File sdCardDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory();
		}
		if (sdCardDir != null) {
			appCacheDir = sdCardDir;
		} else {
			appCacheDir = context.getDir("aliwv", 0);
		}
		
		File currentCacheDir = new File(appCacheDir ,
				AliWvConstant.TEMP_CACHE_DIR);
		// A plain file at the cache path would block directory creation, so it is removed first.
		if(currentCacheDir.exists()&&currentCacheDir.isFile()){
			currentCacheDir.delete();
		}
		if (!currentCacheDir.exists()) {
			// Any missing parent directories are created along with the cache directory.
			currentCacheDir.mkdirs() ;
			// The marker is only written when the directory was just created; an IOException is
			// ignored.
			try {
				(new File(currentCacheDir ,".nomedia")).createNewFile() ;
			} catch (IOException e) {
			}
		}
		return currentCacheDir ;
	}
}

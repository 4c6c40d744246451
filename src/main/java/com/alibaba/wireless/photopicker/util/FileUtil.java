/*
 * Static helpers for file sizes, an app cache directory and image bounds. getFileSizeFormat reads
 * the byte size and formats it in 1024-based units. getCacheFile builds on getCacheDir, which uses
 * external storage when it is mounted and falls back to the app's private data area otherwise.
 */
package com.alibaba.wireless.photopicker.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    private static final String APP_PATH = "1688";
    private static final String CACHEDIR_NAME = "cache";

	/**
	 * 通过路径获取文件大小
	 * 
	 * @param filePath
	 * @return bytesize
	 */
	public static long getFileByteSize(String filePath) {
		// An empty path, a missing file or a directory all give 0.
		if (TextUtils.isEmpty(filePath)) {
			return 0;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return 0;
		}
		if (!file.isFile()) {
			return 0;
		}
		return file.length();
	}

	/**
	 * 返回文件的大小，格式化成B、KB、MB或GB
	 */
	public static String getFileSizeFormat(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		return formatSize(getFileByteSize(filePath));
	}

	/**
	 * Uses 1024-based steps with two decimals. For example, 1023 gives "1023B", 1536 gives
	 * "1.50KB" and 0 or less gives "0B".
	 */
	private static String formatSize(long bytesize) {

		DecimalFormat decimalFormat = new DecimalFormat("#.00");

		if (bytesize <= 0) {
			return "0B";
		}

		if (bytesize < 1024) {
			return bytesize + "B";
		}

		if (bytesize < 1024 * 1024) {
			return decimalFormat.format((double) bytesize / 1024) + "KB";
		}

		if (bytesize < 1024 * 1024 * 1024) {
			return decimalFormat.format((double) bytesize / (1024 * 1024))
					+ "MB";
		} else {
			return decimalFormat.format((double) bytesize
					/ (1024 * 1024 * 1024))
					+ "GB";
		}
	}
	
    public static File getCacheFile(String fileName, Context context) {
        File cacheDir = new File(getCacheDir(context));
        // Creating the directory again is harmless, because getCacheDir has already made it.
        cacheDir.mkdirs();
        return new File(cacheDir, fileName);
    }

    /**
     * When external storage is not mounted, the path is built from the parent of the internal
     * cache directory. The directory is created before the path is returned.
     */
    public	static  String  getCacheDir(Context context) {
        String app_path = Environment.getExternalStorageDirectory() + "/" + APP_PATH;
        if(!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
        	app_path = context.getCacheDir().getParent() + "/" + APP_PATH;
        }

        File dir  = new File(app_path, CACHEDIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

	public	static	BitmapFactory.Options	getBitmapDims(String bitmapPath)	throws Exception{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so the returned options carry outWidth and outHeight
		// without any pixels being allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapPath, options);
		return	options;
	}
}

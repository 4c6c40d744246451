/*
 * Captures the top activity's content view as a JPEG, saves it to a fixed file in the app's
 * external files directory, and stores three id strings in private SharedPreferences.
 * startScreenshot sets a static lock and draws the view into a bitmap on the calling thread. It
 * then hands compression and writing to AliThreadPool.runNow and reports success or an error code
 * through a callback posted via Handler_. The lock is cleared when that task ends or the capture
 * fails; a call made while the lock is set returns without invoking the callback.
 */
package com.alibaba.wireless.voiceofusers.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.Handler_;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 截屏工具类
 *
 */
public class ScreenshotUtils {

	private static final String TAG = "FeedbackMgr_screenshot";
	
	/**
	 * Name of the SharedPreferences file used by all three id getters and setters below.
	 */
	private static final String SP_KEY = "alibaba_voiceofusers_ui";
	private static final String EMPLOYEEID = "com.alibaba.wireless.voiceofusers.PicEditActivity.employeeId";
	private static final String PROJECTID = "com.alibaba.wireless.voiceofusers.PicEditActivity.projectId";
	private static final String OWNERID = "com.alibaba.wireless.voiceofusers.PicEditActivity.OwnerEmployeeId";
	
	/**
	 * 防止在调用一次截屏过程中再次调用，造成错乱
	 */
	private static AtomicBoolean mLock = new AtomicBoolean(false);
	
	/**
	 * 截屏回调方法
	 * 
	 */
	public static interface OnScreenshotCallback{
		void onScreenshot(File file);
		void onScreenshotFaild(int errorCode, String errorMsg);
	}

	/**
	 * 截取当前屏幕的内容，将文件存到外部文件目录
	 */
	public static void startScreenshot(final Activity act, final OnScreenshotCallback oksCallback) {
		if (mLock.get()) {
			return;
		}
		mLock.set(true);
		final Activity activity = act;
		final Context context = activity.getApplication();
		final OnScreenshotCallback clbk = oksCallback;
		// Wraps the caller's callback so that both outcomes are delivered through Handler_, not on
		// the thread that produces them.
		OnScreenshotCallback callback = new OnScreenshotCallback() {

			@Override
			public void onScreenshotFaild(final int errorCode, final String errorMsg) {
				Handler_.getInstance().post(new Runnable() {
					
					@Override
					public void run() {
						clbk.onScreenshotFaild(errorCode, errorMsg);
					}
				});
			}
			
			@Override
			public void onScreenshot(final File file) {
				Handler_.getInstance().post(new Runnable() {
					
					@Override
					public void run() {
						clbk.onScreenshot(file);
					}
				});
			}
		};
		FDLogger.d(TAG, "1、开始截屏");
		// Capture happens before the hand-off because it touches the view; only compression and
		// file writing run in the task.
		final Bitmap bitmap = activity2Bitmap(activity);
		if (bitmap != null) {
			FDLogger.d(TAG, "截屏成功，width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
			FDLogger.d(TAG, "2、压缩图片，压缩前尺寸 : " + bitmap.getWidth() + "x" + bitmap.getHeight());
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						byte[] compress = compressBitmap(bitmap);
						String screenshotFile = getScreenshotFile(context);
						File file = new File(screenshotFile);
						// An old screenshot is deleted first; otherwise the parent directory is
						// created if it is missing, so the write below has somewhere to go.
						if (file.exists()) {
							file.delete();
						} else if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}

						FDLogger.d(TAG, "3、截屏保存到文件，path = " + screenshotFile);

						// Error codes: -20 no bitmap captured, -21 file write failed, -11
						// SecurityException, -10 any other Throwable.
						if (bitmap2File(compress, screenshotFile)) {
							FDLogger.d(TAG, "4、截屏成功");
							callback.onScreenshot(new File(screenshotFile));

						} else {
							FDLogger.w(TAG, "截屏失败(-21)");
							callback.onScreenshotFaild(-21, "截屏失败(-21)");
						}
					} catch (SecurityException se) {
						FDLogger.printExc(ScreenshotUtils.class, se);
						callback.onScreenshotFaild(-11, "缺失sd卡权限");
					} catch (Throwable e) {
						FDLogger.printExc(ScreenshotUtils.class, e);
						callback.onScreenshotFaild(-10, "截屏失败");
					} finally{
						// Unlocking in finally releases the lock whether the save succeeded or
						// threw.
						mLock.set(false);
					}
				}
			};
			
			AliThreadPool.runNow(runnable);
		} else {
			callback.onScreenshotFaild(-20, "截图失败");
			FDLogger.w(TAG, "截屏失败(-20)");
			// The lock is cleared here on capture failure, because no task runs to clear it.
			mLock.set(false);
		}
	}
	
	public static String getScreenshotFile(Context context){
		// The writer and ScreenshotMonitor both derive the file from this path, so changing it
		// also changes the reported file name.
		return context.getExternalFilesDir("voiceofusers") + File.separator + "voiceofusers.jpg";
	}
	
	/**
	 * 将Activity窗口转换成图片
	 */
	private static Bitmap activity2Bitmap(Activity act) {
		Bitmap ret = null;
		if (act != null && act.getWindow() != null) {

			View view = act.getWindow()
					.findViewById(android.R.id.content);
			if (view != null) {
				try {
					view.setDrawingCacheEnabled(true);
					view.buildDrawingCache();
					Bitmap cache1 = view.getDrawingCache();
					// 除去状态栏的高度
					Rect frame = new Rect();
					view.getWindowVisibleDisplayFrame(frame);
					// The drawing cache is cropped from the top by the part of the status bar
					// that overlaps the content view, and the crop size comes from the cache size.
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					// Example: a visible frame top of 72 with the view at screen y 0 crops 72
					// rows; a view that already starts below the bar gives a negative difference,
					// which is clamped to 0.
					int statusBarHeight = Math.max(0, frame.top - location[1]);
					ret = Bitmap.createBitmap(cache1, 0, statusBarHeight,
									cache1.getWidth(), cache1.getHeight()
											- statusBarHeight);
				} catch (Throwable tb) {
					FDLogger.printExc(ScreenshotUtils.class, tb);
				} finally {
					// Disabling and destroying the cache in finally frees it even when cropping
					// throws.
					view.setDrawingCacheEnabled(false);
					view.destroyDrawingCache();
				}
			}
		}
		return ret;
	}

	/**
	 * 压缩图片内存。
	 * 
	 * @param bitmap
	 *            将要压缩的图片
	 */
	public static byte[] compressBitmap(Bitmap bitmap) {
		byte[] ret = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A first encode at quality 100 measures the size that decides whether any shrinking
		// follows.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		ret = bos.toByteArray();
		int kb = ret.length / 1024;
		FDLogger.d(TAG, String.format("原图片大小%sK", String.valueOf(kb)));
		// 超过768字节时，压缩前先调整图像大小
		if (ret.length > 768) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The sample size is computed against a 768 by 1024 target; only a value above 1
			// triggers the decode and re-encode pass.
			options.inSampleSize = calculateInSampleSize(options, 768, 1024);
			if (options.inSampleSize > 1) {
				bitmap = BitmapFactory.decodeByteArray(ret, 0, ret.length, options);
				FDLogger.d(TAG, String.format("压缩图片至大小：%d*%d", bitmap.getWidth(), bitmap.getHeight()));
				bos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				ret = bos.toByteArray();
			}
			// Reset to 1 so the next decode keeps full resolution and only JPEG quality is
			// lowered.
			options.inSampleSize = 1;
			if(ret.length > 300 * 1024){
				// 再质量压缩至<=300K
				bitmap = BitmapFactory.decodeByteArray(ret, 0, ret.length, options);
				bitmap = BitmapFactory.decodeByteArray(ret, 0, ret.length, options);
				bos.reset();
				int q = 90;
				FDLogger.d(TAG, String.format("质量压缩图片至原来的百分之%d", q));
				bitmap.compress(Bitmap.CompressFormat.JPEG, q, bos);
				// Quality drops by 10 on each pass (90, 80, 70 and so on) until the encoded size
				// is at most 300*1024 = 307200 bytes.
				while(bos.toByteArray().length > 300 * 1024){
					bos.reset();
					q-=10;
					FDLogger.d(TAG, String.format("质量压缩图片至原来的百分之%d", q));
					bitmap.compress(Bitmap.CompressFormat.JPEG, q, bos);
				}
			}
		}

		// Read again from the stream so that ret matches the last encode, whichever branch ran.
		ret = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		FDLogger.w(TAG, String.format("压缩后图片大小%sK", String.valueOf(ret.length / 1024)));
		return ret;
	}

	/**
	 * Returns true only when open, write and flush all succeed; any failure is swallowed and
	 * reported as false.
	 */
	public static boolean bitmap2File(byte[] data, String path) {
		FileOutputStream fos = null;
		boolean ret = false;
		try {
			fos = new FileOutputStream(path);
			fos.write(data);
			fos.flush();
			ret = true;
		} catch (Throwable e2) {
		} finally {
			try {
				fos.close();
			} catch (Exception e3) {
			}
		}
		return ret;
	}

	/**
	 * Returns 1 unless outHeight exceeds reqHeight or outWidth exceeds reqWidth; otherwise it
	 * starts from the rounded ratio of the smaller side to its target and grows from there.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// 计算出实际宽高和目标宽高的比率
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
			float totalPixels = width * height;

			// 压缩后我们希望的尺寸 / 即 2倍的目标宽高。
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Example: 2160 by 1080 against 768 by 1024 starts at round(1080/1024) = 1, and
			// 2332800 pixels exceed the cap of 1572864, so it rises to 2, where 583200 fits.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
	
	/**
	 * Each setter writes asynchronously with apply(), and each getter returns an empty string when
	 * its key was never set.
	 */
	public static void setEmployeeId(Context context, String employeeId){
		SharedPreferences settings = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(EMPLOYEEID, employeeId);
		editor.apply();
	}
	
	public static String getEmployeeId(Context context){
		SharedPreferences settings = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		String employeeId = settings.getString(EMPLOYEEID, "");
		return employeeId;
	}
	
	public static void setProjectId(Context context, String projectId){
		SharedPreferences settings = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PROJECTID, projectId);
		editor.apply();
	}
	
	public static String getProjectId(Context context){
		SharedPreferences settings = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		String projectId = settings.getString(PROJECTID, "");
		return projectId;
	}
	
	public static void setOwnerEmployeeId(Context context, String ownerId){
		SharedPreferences settings = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OWNERID, ownerId);
		editor.apply();
	}
	
	public static String getOwnerEmployeeId(Context context){
		SharedPreferences settings = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
		String ownerId = settings.getString(OWNERID, "");
		return ownerId;
	}
}

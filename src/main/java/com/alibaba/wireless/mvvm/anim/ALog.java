/*
 * Static wrappers over android.util.Log that tag messages either with a given string or with a
 * class's simple name. Each logging method with a message drops the call when msg is null and,
 * except e(String, String, Throwable), when isDebug is false. w(String, Throwable) has no message
 * and checks only isDebug.
 */
package com.alibaba.wireless.mvvm.anim;

import android.util.Log;

public class ALog {
	/**
	 * This starts true and nothing assigns it, so logging stays on unless this value is edited.
	 */
	private static boolean isDebug = true;

	public static void i(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.e(tag, msg);
		}
	}

	/**
	 * This is the only method that ignores isDebug, so these errors are logged even with debug
	 * output off.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (msg != null) {
			Log.e(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, Throwable tr) {
		if (isDebug) {
			Log.w(tag, tr);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (isDebug && msg != null) {
			Log.w(tag, msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		if (isDebug && msg != null) {
			Log.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (isDebug && msg != null) {
			Log.v(tag, msg, tr);
		}
	}

	/**
	 * The class overloads use getSimpleName as the tag, so a null class throws
	 * NullPointerException whenever logging is enabled and msg is non-null.
	 */
	public static void i(Class<?> clz, String msg) {
		if (isDebug && msg != null) {
			Log.i(clz.getSimpleName(), msg);
		}
	}

	public static void e(Class<?> clz, String msg) {
		if (isDebug && msg != null) {
			Log.e(clz.getSimpleName(), msg);
		}
	}

	public static void e(Class<?> clz, String msg, Throwable tr) {
		if (isDebug && msg != null) {
			Log.e(clz.getSimpleName(), msg, tr);
		}
	}

	public static void d(Class<?> clz, String msg) {
		if (isDebug && msg != null) {
			Log.d(clz.getSimpleName(), msg);
		}
	}

	public static void w(Class<?> clz, String msg) {
		if (isDebug && msg != null) {
			Log.w(clz.getSimpleName(), msg);
		}
	}

	public static void w(Class<?> clz, String msg, Throwable tr) {
		if (isDebug && msg != null) {
			Log.w(clz.getSimpleName(), msg, tr);
		}
	}

	public static void v(Class<?> clz, String msg) {
		if (isDebug && msg != null) {
			Log.v(clz.getSimpleName(), msg);
		}
	}

	public static void v(Class<?> clz, String msg, Throwable tr) {
		if (isDebug && msg != null) {
			Log.v(clz.getSimpleName(), msg, tr);
		}
	}

	/**
	 * This method is not gated by isDebug or a null check. It returns the formatted trace as a
	 * string without logging anything.
	 */
	public static String getStackTraceString(Exception e) {
		return Log.getStackTraceString(e);
	}

	public static void i(String TAG, String mess, Throwable tr) {
		if (isDebug && mess != null) {
			Log.i(TAG, mess, tr);
		}
	}

	public static void d(String TAG, String mess, Throwable tr) {
		if (isDebug && mess != null) {
			Log.d(TAG, mess, tr);
		}
	}

}

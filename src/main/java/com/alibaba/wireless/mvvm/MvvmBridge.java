/*
 * Lazily wires MVVM to the app: the first ensureInit call stores the application and a new image
 * service adapter, and every later call returns at once.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.util.AppBaseUtil;

public class MvvmBridge {
	private static boolean isInit = false;

	public static synchronized void ensureInit() {
		if (isInit) {
			return;
		}
		isInit = true;
		MVVM.setApplication(AppBaseUtil.getApplication());
		MVVM.instance().setImageService(new MvvmImageServiceAdapter());
	}
}

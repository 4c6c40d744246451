/*
 * On Android M and later, this class finishes one queued activity, oldest first, each time the
 * main thread's message queue goes idle. The idle handler is added during construction, and
 * because queueIdle always returns true it stays registered.
 */
package com.alibaba.wireless.detail.core.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;

/**
 * 主线程空闲时每次关闭一个待关闭的Activity
 */
public class ActivityManagerSupportM extends BaseActivityManager implements MessageQueue.IdleHandler {

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void init() {
		super.init();
		Looper.getMainLooper().getQueue().addIdleHandler(this);
	}

	@Override
	public boolean queueIdle() {
		if (mFinishList.size() == 0) {
			return true;
		}
		WeakReference<? extends Activity> actRef = mFinishList.remove(0);
		if (actRef != null && actRef.get() != null) {
			Activity act = actRef.get();
			act.finish();
			AMLog.e("IdleQueue Execute Finish Task : " + getActStr(act));
		} else {
			AMLog.e("IdleQueue Execute Finish Task : Activity Already Recycle");
		}
		return true;
	}

}

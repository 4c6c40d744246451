/*
 * Kills the app's own process as soon as any broadcast is delivered to this receiver, after
 * logging; which broadcasts arrive depends on how the receiver is registered.
 */
package com.alibaba.wireless.safemode.watchdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class WatchdogReceiver extends BroadcastReceiver{

	private static final String TAG = "WatchDogReceiver";
	protected Handler sHandler;
	@Override
	public void onReceive(Context context, Intent intent){
		Log.d(TAG, "WatchDogReceiver launched");
		android.os.Process.killProcess(android.os.Process.myPid());
		return;
	}
}

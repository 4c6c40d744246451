/*
 * Holds one eagerly created instance whose init arms safe mode only when the process is starting
 * for an activity, as judged by WhyLaunch. It then reads the app's version name, which stays null
 * if the lookup fails, installs SafeModeCrashListener as the crash listener, and starts the launch
 * watchdog together with its lifecycle observer.
 */
package com.alibaba.wireless.safemode;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.safemode.watchdog.LaunchdogAlarm;
import com.alibaba.wireless.safemode.watchdog.LaunchdogCrossObserver;

public class SafeModeManager {
	private static SafeModeManager instance = new SafeModeManager();

	private Application mApp;
	private String mVersion;
	private LaunchdogAlarm mAlarm;

	public static SafeModeManager getInstance() {
		return instance;
	}

	public void init(Application application) {
		mApp = application;

		if (WhyLaunch.isActivity()) {
			try {
				PackageInfo pi = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
				mVersion = pi.versionName;
			} catch (Exception e) {
			}

			MotuCrashReporter.getInstance().setCrashCaughtListener(new SafeModeCrashListener(mApp, mVersion));

			LaunchdogAlarm.start(mApp);
			mApp.registerActivityLifecycleCallbacks(new LaunchdogCrossObserver());
		}
	}
}

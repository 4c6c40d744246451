/*
 * Counts down once per second and splits the remaining milliseconds into days, hours, minutes and
 * seconds. It passes these to onTickImpl, which is empty here and meant to be overridden. Hours,
 * minutes and seconds are zero-padded to two digits. When the count ends, or a tick reports
 * exactly zero, it posts an OfferDetailRefreshEvent on the default EventBus carrying the top
 * activity.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.app.Activity;
import android.os.CountDownTimer;

import com.alibaba.wireless.detail.core.IActivityManager;
import com.alibaba.wireless.detail.core.manager.ActivityManagerFactory;
import com.alibaba.wireless.detail.core.manager.BaseActivityManager;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChtCountDownTimer extends CountDownTimer {
	/**
	 * 秒的毫秒值
	 */
	private int sec = 1000;
	/**
	 * 分的毫秒值
	 */
	private int min = sec * 60;

	/**
	 * 时的毫秒值
	 */
	private int hr = min * 60;

	/**
	 * 天
	 */
	private int dayMillis = hr * 24;

	public ChtCountDownTimer(long millisInFuture) {
		super(millisInFuture, 1000L);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (millisUntilFinished == 0) {
			EventBus.getDefault().post(new OfferDetailRefreshEvent(getTopActivity()));
			return;
		}

		// For example, 90,061,000 ms gives day 1, then hh 1, mm 1 and ss 1. Each step subtracts
		// the larger units already taken, and the products are computed as long because day is
		// long.
		long day = millisUntilFinished / dayMillis;

		long hh = (millisUntilFinished - dayMillis * day) / hr;

		long mm = (millisUntilFinished - dayMillis * day - hr * hh)
				/ min;

		long ss = (millisUntilFinished - dayMillis * day - hr * hh - min
				* mm)
				/ sec;

		// Days are not padded, so 3 days and 5 seconds show as "3" and "05".
		onTickImpl(String.valueOf(day), format(hh), format(mm), format(ss));
	}

	@Override
	public void onFinish() {
		// The activity passed may be null when no tracked activity is available.
		EventBus.getDefault().post(new OfferDetailRefreshEvent(getTopActivity()));
	}

	protected void onTickImpl(String day, String hour, String minute, String second) {
	}

	private String format(long value) {
		// Pads single digits, so 7 becomes "07" and 12 stays "12".
		return value >= 10 ? String.valueOf(value) : "0" + value;
	}

	/**
	 * Returns the last entry of the manager's mActs list, or null if the manager is not a
	 * BaseActivityManager, the list is empty, or the reference has been cleared.
	 */
	private Activity getTopActivity() {
		IActivityManager activityManager = ActivityManagerFactory.create();
		Activity activity = null;
		if(activityManager instanceof BaseActivityManager) {
			List<WeakReference<? extends Activity>> mActs = ((BaseActivityManager)activityManager).mActs;

			if (mActs != null && mActs.size() > 0) {
				WeakReference<? extends Activity> reference = mActs.get(mActs.size() - 1);
				if (reference != null) {
					activity = reference.get();
				}
			}
		}
		return activity;
	}
}

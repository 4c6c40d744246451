/*
 * Switches one AutoPlayViewPager's auto-play on or off according to the "status" extra of a
 * received broadcast. setViewPager must be called before broadcasts have any effect.
 */
package com.alibaba.wireless.search.dynamic.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;

public class TimerBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.wireless.search.timer";

    private AutoPlayViewPager mViewPager;

    public void setViewPager(AutoPlayViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a pager is set are ignored.
        if (mViewPager == null) {
            return;
        }

        String status = intent.getStringExtra("status");
        // Any other status value, including a missing extra, leaves auto-play unchanged.
        if ("onResume".equals(status)) {
            mViewPager.setAutoPlay(true);
        } else if ("onPause".equals(status)) {
            mViewPager.setAutoPlay(false);
        }
    }
}

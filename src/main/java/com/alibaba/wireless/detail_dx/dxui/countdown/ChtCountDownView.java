/*
 * TextView that shows a countdown as "<days>天hh:mm:ss". setFuture records an end time on the
 * elapsedRealtime clock and starts a ChtCountDownTimer. The timer is cancelled on detach, when the
 * window is hidden, or when the screen turns off. resumeTimer later rebuilds it from the stored
 * end time, so time spent paused still counts. On finish the view sets isFinish and, if the offer
 * id is positive, posts a DXOfferRefreshEvent in addition to the timer's own refresh event. The
 * screen broadcast receiver is registered on each attach and unregistered on detach.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.taobao.android.dinamic.log.DinamicLog;

import de.greenrobot.event.EventBus;

@SuppressLint("AppCompatCustomView")
public class ChtCountDownView extends TextView {

    private boolean isAttached;

    private ChtCountDownTimer mTimer;
    private long offerId;
    private boolean isFinish;
    /**
     * The end time is kept on the elapsedRealtime clock, which keeps running during sleep, so
     * remaining time stays correct after the screen turns off.
     */
    private long mEndTime;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen events are ignored until setFuture has created a timer.
            if (mTimer == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mTimer.cancel();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Unlocking resumes the countdown only if the view is shown and not finished;
                // otherwise it keeps the timer stopped.
                if (isShown() && !isFinish) {
                    resumeTimer();
                } else {
                    mTimer.cancel();
                }
            }
        }
    };

    public ChtCountDownView(Context context) {
        super(context);
    }

    public ChtCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChtCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call cancels and replaces the previous timer, and starts the new one immediately.
     */
    public void setFuture(long future) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        isFinish = false;
        // For example, a future of 60,000 at an elapsed time of 1,000,000 gives an end time of
        // 1,060,000.
        mEndTime = SystemClock.elapsedRealtime() + future;
        mTimer = new ChtCountDownTimer(future) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onTickImpl(String day, String hour, String minute, String second) {
                super.onTickImpl(day, hour, minute, second);
                // Produces text such as "1天01:01:01".
                ChtCountDownView.this.setText(day + "天" + hour + ":" + minute + ":" + second);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Once set, later attach, visibility and unlock events no longer restart the
                // countdown.
                isFinish = true;
                // offerId stays 0 unless setOfferId was called, and then only the parent's
                // OfferDetailRefreshEvent is posted.
                if (offerId > 0) {
                    EventBus.getDefault().post(new DXOfferRefreshEvent("" + offerId));
                }
            }
        };
        mTimer.start();
    }

    private void resumeTimer() {
        // With an end time of 1,060,000 and a current time of 1,090,000, the remaining 30,000 ms
        // restarts as a new 30,000 ms timer.
        long remaining = mEndTime - SystemClock.elapsedRealtime();
        if (remaining > 0) {
            setFuture(remaining);
        } else {
            // The end passed while the timer was paused, so onFinish is called directly to set
            // isFinish and post the refresh events.
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // On reattach the countdown resumes from the stored end time unless it has already
        // finished.
        if (mTimer != null) {
            if (!isFinish) {
                resumeTimer();
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        try {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // logged instead of reaching the caller.
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            DinamicLog.e("DCountDownTimerView", e);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mTimer != null) {
            // Any state other than VISIBLE pauses the timer, and only a visible, unfinished view
            // resumes it.
            if (visibility == View.VISIBLE && !isFinish) {
                resumeTimer();
            } else {
                mTimer.cancel();
            }
        }
    }
}

/*
 * Renders a day, hour, minute and second countdown from the my_order_v11 layout using a
 * CybCountDownTimer. setFuture stores an absolute deadline against elapsedRealtime and starts
 * counting. When the view is attached, its window becomes visible or the device is unlocked,
 * resumeTimer starts a new timer for whatever time remains. Detaching, hiding the window or
 * turning the screen off cancels the running timer. A screen-event receiver is registered between
 * attach and detach, and the style setters target the digit fields, the unit labels or both.
 */
package com.alibaba.wireless.workbench.widget.countdown;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.log.DinamicLog;

@SuppressLint("AppCompatCustomView")
public class MyOrderCountDownViewV2 extends LinearLayout {
    /**
     * Stays null until setFuture receives a positive value; the lifecycle hooks leave timers alone
     * until then.
     */
    private CybCountDownTimer mTimer;

    private TextView dayTv;
    private TextView hourTv;
    private TextView minTv;
    private TextView secTv;
    private TextView dayDescTv;
    private TextView hourDescTv;
    private TextView minDescTv;

    /**
     * Becomes true in the timer's onFinish, which resumeTimer also calls directly once the
     * deadline has passed. Only a new setFuture clears it and allows resuming again.
     */
    private boolean isFinish;

    private boolean isAttached;

    /**
     * Absolute deadline on the elapsedRealtime clock, which also counts deep sleep, so the
     * remaining time is right after the screen was off.
     */
    private long mEndTime;

    public MyOrderCountDownViewV2(Context context) {
        super(context);
        initView();
    }

    public MyOrderCountDownViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyOrderCountDownViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // The layout root is inflated unattached and then added as a child, so findViewById on
        // this view reaches the fields inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.my_order_v11_count_down_layout, this, false);
        addView(view);

        dayTv = findViewById(R.id.day);
        hourTv = findViewById(R.id.hour);
        minTv = findViewById(R.id.min);
        secTv = findViewById(R.id.sec);
        dayDescTv = findViewById(R.id.day_desc);
        hourDescTv = findViewById(R.id.hour_desc);
        minDescTv = findViewById(R.id.min_desc);
    }

    /**
     * Ignores values that are not positive. A repeat call cancels the earlier timer before
     * replacing mTimer.
     */
    public void setFuture(long future) {
        if (future <= 0) {
            return;
        }
        stopTimer();
        isFinish = false;
        // For example, a future of 3000 at an elapsed time of 50000 gives a deadline of 53000.
        mEndTime = SystemClock.elapsedRealtime() + future;
        mTimer = new CybCountDownTimer(future) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onTickImpl(String day, String hour, String minute, String second) {
                super.onTickImpl(day, hour, minute, second);
                if (dayTv != null && hourTv != null && minTv != null && secTv != null) {
                    // The day fields are hidden while days are zero and shown otherwise.
                    if ("0".equals(day)) {
                        dayTv.setVisibility(GONE);
                        dayDescTv.setVisibility(GONE);
                    } else {
                        dayTv.setVisibility(VISIBLE);
                        dayDescTv.setVisibility(VISIBLE);
                    }
                    // The day text is written even while its field is hidden.
                    dayTv.setText(day);
                    hourTv.setText(hour);
                    minTv.setText(minute);
                    secTv.setText(second);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isFinish = true;
            }
        };
        mTimer.start();
    }

    /**
     * Keeps mTimer, mEndTime and isFinish as they are, so the next attach or visible window can
     * still resume the countdown.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Callers must have checked that mTimer is non-null. With mEndTime 53000 and now 52000,
     * setFuture(1000) replaces the timer. When no time remains, onFinish runs directly and marks
     * the countdown finished.
     */
    private void resumeTimer() {
        long remaining = mEndTime - SystemClock.elapsedRealtime();
        if (remaining > 0) {
            setFuture(remaining);
        } else {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    /**
     * The width is applied in pixels and needs the layout params that each digit field already has
     * from the inflated layout.
     */
    public void setItemWidth(int width) {
        setTvWidth(dayTv, width);
        setTvWidth(hourTv, width);
        setTvWidth(minTv, width);
        setTvWidth(secTv, width);
    }

    private void setTvWidth(TextView tv, int width) {
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.width = width;
        tv.setLayoutParams(lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Resuming builds a new timer from the time left until the deadline set in setFuture.
        if (mTimer != null && !isFinish) {
            resumeTimer();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(mReceiver, intentFilter);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // If the receiver is not registered, unregisterReceiver throws IllegalArgumentException,
        // so the error is logged rather than thrown.
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            DinamicLog.e("DCountDownTimerView", e);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mTimer != null) {
            // A visible window rebuilds the timer unless it has finished; any other visibility
            // cancels it.
            if (visibility == VISIBLE && !isFinish) {
                resumeTimer();
            } else {
                mTimer.cancel();
            }
        }

    }

    /**
     * Turning the screen off cancels the timer. Unlocking resumes it only if the view and its
     * ancestors are visible and the countdown has not finished.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTimer != null) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mTimer.cancel();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    if (MyOrderCountDownViewV2.this.isShown() && !isFinish) {
                        resumeTimer();
                    } else {
                        mTimer.cancel();
                    }
                }
            }
        }
    };

    /**
     * Only the digit fields change size; the unit labels keep theirs.
     */
    public void setTextSize(int unit, float size) {
        dayTv.setTextSize(unit, size);
        hourTv.setTextSize(unit, size);
        minTv.setTextSize(unit, size);
        secTv.setTextSize(unit, size);
    }

    /**
     * This also sets the unit label color, so a later setSubTextColor call is needed to give the
     * labels a different color.
     */
    public void setTextColor(int color) {
        dayTv.setTextColor(color);
        hourTv.setTextColor(color);
        minTv.setTextColor(color);
        secTv.setTextColor(color);
        dayDescTv.setTextColor(color);
        hourDescTv.setTextColor(color);
        minDescTv.setTextColor(color);
    }

    public void setTextBackgroundColor(int color) {
        dayTv.setBackgroundDrawable(createColorDrawable(color));
        hourTv.setBackgroundDrawable(createColorDrawable(color));
        minTv.setBackgroundDrawable(createColorDrawable(color));
        secTv.setBackgroundDrawable(createColorDrawable(color));
    }

    /**
     * A separate drawable is made for each field, with a 3 dp corner radius.
     */
    private Drawable createColorDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(DisplayUtil.dipToPixel(3));
        return gradientDrawable;
    }

    public void setSubTextColor(int color) {
        dayDescTv.setTextColor(color);
        hourDescTv.setTextColor(color);
        minDescTv.setTextColor(color);
    }

}

/*
 * Countdown view that splits the remaining milliseconds into two-digit hour, minute and second
 * fields. On a normal update it shows the digits and hides the see-more view. When nothing is
 * left, or the hour is over 99, it hides the digit container, shows see-more, notifies the
 * optional listener and stops the timer.
 */
package com.alibaba.wireless.roc.dinamicx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mro.R;
import com.taobao.android.dinamic.view.DCountDownTimerView;

/**
 * 定制  禁用倒计时下  不显示 "距结束"
 */

public class D1688CountDownTimerView extends DCountDownTimerView {
    public D1688CountDownTimerView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    public D1688CountDownTimerView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public D1688CountDownTimerView(Context context) {
        super(context);
        init();
    }

    /**
     * The container is looked up once per construction; if the layout lacks it,
     * updateCountDownViewTime does nothing at all.
     */
    private void init() {
        countDownTimerContainer = findViewById(R.id.count_down_timer_view_container);
    }

    private View countDownTimerContainer;

    public interface OnCountDownChangeListener {
        void onCountDownChanged(View view, long lastTime);
    }

    private OnCountDownChangeListener countDownChangeListener;

    public void setCountDownChangeListener(OnCountDownChangeListener countDownChangeListener) {
        this.countDownChangeListener = countDownChangeListener;
    }

    @Override
    public void updateCountDownViewTime() {
        if (countDownTimerContainer != null) {
            long lastTime = getLastTime();
            long hour = 0;
            long minute = 0;
            long second = 0;
            // Non-positive remaining time leaves all three values at 0, which takes the expired
            // branch. Example: 3,723,000 ms gives hour 1, minute 2, second 3.
            if (lastTime > 0) {
                hour = lastTime / (60 * 60 * 1000);
                minute = (lastTime - (60 * 60 * 1000) * hour) / (60 * 1000);
                second = (lastTime - (60 * 60 * 1000) * hour - (60 * 1000) * minute) / 1000;
            }
            // Hours above 99 cannot fit in two digits, so they are handled like expiry.
            if (hour > 99 || minute > 60 || second > 60 || (hour == 0 && minute == 0 && second == 0)) {
                countDownTimerContainer.setVisibility(View.GONE);

                getSeeMoreView().setVisibility(VISIBLE);

                // The listener is called before the timer stops; it is null when no
                // onCountDownChange event was bound.
                if (countDownChangeListener != null) {
                    countDownChangeListener.onCountDownChanged(this, lastTime);
                }

                getTimer().stop();
            } else {
                // Each value is split into tens and units, so 1 shows as "01" and 12 as "12".
                int h1 = (int) (hour / 10);
                int h2 = (int) (hour % 10);
                int m1 = (int) (minute / 10);
                int m2 = (int) (minute % 10);
                int s1 = (int) (second / 10);
                int s2 = (int) (second % 10);
                getHour().setText("" + h1 + h2);
                getMinute().setText("" + m1 + m2);
                getSecond().setText("" + s1 + s2);
                countDownTimerContainer.setVisibility(View.VISIBLE);
                getSeeMoreView().setVisibility(View.GONE);
            }
        }
    }
}

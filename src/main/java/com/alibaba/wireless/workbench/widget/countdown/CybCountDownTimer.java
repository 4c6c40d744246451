/*
 * Counts down in one-second ticks and splits the remaining milliseconds into day, hour, minute and
 * second strings for onTickImpl. Subclasses override onTickImpl and onFinish, which do nothing
 * here.
 */
package com.alibaba.wireless.workbench.widget.countdown;

import android.os.CountDownTimer;

/**
 * 倒计时timer
 * 毫秒->小时：分：秒
 */
public class CybCountDownTimer extends CountDownTimer {

    private int sec = 1000;
    private int min = sec * 60;
    private int hr = min * 60;
    private int dayMillis = hr * 24;

    public CybCountDownTimer(long millisInFuture) {
        super(millisInFuture, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished != 0) {
            // For 90061000 ms, one day is 86400000, leaving 3661000. That gives 1 hour, 1 minute
            // and 1 second, passed as "1", "01", "01", "01".
            long day = millisUntilFinished / dayMillis;
            long hour = (millisUntilFinished - dayMillis * day) / hr;
            long minute = (millisUntilFinished - dayMillis * day - hr * hour) / min;
            long second = (millisUntilFinished - dayMillis * day - hr * hour - min * minute) / sec;
            onTickImpl(String.valueOf(day), format(hour), format(minute), format(second));
        }
    }

    /**
     * Pads to two digits, so 5 becomes "05"; days are never passed through here and stay unpadded.
     */
    private String format(long l) {
        if (l >= 10) {
            return String.valueOf(l);
        }
        return "0" + l;
    }

    @Override
    public void onFinish() {
    }

    protected void onTickImpl(String day, String hour, String minute, String second) {

    }
}

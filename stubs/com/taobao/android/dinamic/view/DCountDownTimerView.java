// Stand-in for com.taobao.android.dinamic.view.DCountDownTimerView (Dinamic renderer, not served): a
// count-down to a future time, shown as hour, minute and second fields, with a "see more" view for
// when it has ended. Its timer updates the fields once a second while it runs.
package com.taobao.android.dinamic.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DCountDownTimerView extends LinearLayout {

    /** Calls updateCountDownViewTime every second from start until stop. */
    public class Timer implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        public void start() {
            if (!running) {
                running = true;
                handler.post(this);
            }
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (running) {
                updateCountDownViewTime();
                handler.postDelayed(this, 1000);
            }
        }
    }

    private final TextView hour;
    private final TextView minute;
    private final TextView second;
    private final TextView seeMoreView;
    private final Timer timer = new Timer();
    private long futureTime;

    public DCountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hour = new TextView(context);
        minute = new TextView(context);
        second = new TextView(context);
        seeMoreView = new TextView(context);
        addView(hour);
        addView(minute);
        addView(second);
        addView(seeMoreView);
    }

    public DCountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DCountDownTimerView(Context context) {
        this(context, null, 0);
    }

    public void setFutureTime(long futureTime) {
        this.futureTime = futureTime;
    }

    /** Milliseconds left until the future time. */
    public long getLastTime() {
        return futureTime - System.currentTimeMillis();
    }

    public void updateCountDownViewTime() {
        long left = Math.max(0, getLastTime()) / 1000;
        hour.setText(String.valueOf(left / 3600));
        minute.setText(String.valueOf(left / 60 % 60));
        second.setText(String.valueOf(left % 60));
    }

    public TextView getHour() {
        return hour;
    }

    public TextView getMinute() {
        return minute;
    }

    public TextView getSecond() {
        return second;
    }

    public TextView getSeeMoreView() {
        return seeMoreView;
    }

    public Timer getTimer() {
        return timer;
    }
}

/*
 * Displays a remaining time as two-digit hours, minutes and seconds, counting down once per
 * second. setData takes milliseconds: the first call with no start time records the current
 * wall-clock time and the total in seconds, and later calls derive the remaining seconds from that
 * total minus the whole seconds elapsed since the start time. Ticking is a self-rescheduling
 * Handler message: startCountDown queues START_COUNT one second ahead, and the handler calls
 * setData again, which queues the next tick. Ticking continues only while a CountDownListener is
 * set; at zero the listener gets onFinish and ticking stops, and detaching from the window clears
 * the listener and any pending tick.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

/**
 * 倒计时
 *
 */
@SuppressLint("AppCompatCustomView")
public class LiveMarketingCountDownView extends LinearLayout {

    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_DARK = 1;

    private TextView mHour1, mHour2, mMinute1, mMinute2, mSecond1, mSecond2, mMaohao1, mMaohao2;

    public static final int START_COUNT = 0;

    private int mDay, mHour, mMinute, mSecond;
    private long mOriginalData;
    private CountDownListener mOnCountDown;
    /**
     * Wall-clock time in milliseconds that elapsed time is measured from; zero means setData has
     * not yet started a countdown.
     */
    private long mFirstSetTime;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == START_COUNT) {
                // mOriginalData is in seconds, but once mFirstSetTime is set setData ignores its
                // argument, so only the elapsed time matters here.
                setData(mOriginalData);
            }
            return false;
        }
    });

    public LiveMarketingCountDownView(Context context,
                                      AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LiveMarketingCountDownView(Context context) {
        super(context);
        init();
    }

    public LiveMarketingCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("RtlHardcoded")
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.live_marketing_count_down_widget, this);
        mHour1 = (TextView) findViewById(R.id.hour_first);
        mHour2 = (TextView) findViewById(R.id.hour_second);
        mMinute1 = (TextView) findViewById(R.id.minute_first);
        mMinute2 = (TextView) findViewById(R.id.minute_second);
        mSecond1 = (TextView) findViewById(R.id.second_first);
        mSecond2 = (TextView) findViewById(R.id.second_second);
        mMaohao1 = (TextView) findViewById(R.id.maohao1);
        mMaohao2 = (TextView) findViewById(R.id.maohao2);
        mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
        mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Only STYLE_LIGHT changes anything: it clears the digit backgrounds and keeps the colons
     * white; any other value leaves the view as it is.
     */
    public void setStyle(int style) {
        switch (style) {
            case STYLE_LIGHT:
                mHour1.setBackgroundResource(0);
                mHour2.setBackgroundResource(0);
                mMinute1.setBackgroundResource(0);
                mMinute2.setBackgroundResource(0);
                mSecond1.setBackgroundResource(0);
                mSecond2.setBackgroundResource(0);
                mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
                mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 20dp whatever the parent asks for.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFirstSetTime(long time){
        mFirstSetTime = time;
    }

    public void setOriginalTime(long time){
        // Converts milliseconds to whole seconds, truncating: 90500 becomes 90.
        mOriginalData = time/1000;
    }

    public void setData(long data) {
        long oldData = data/1000;
        long currentData = oldData;
        // First call: the passed value becomes the total and the start time is now.
        if(mFirstSetTime == 0){
            currentData = oldData;
            mOriginalData = oldData;
            mFirstSetTime = System.currentTimeMillis();
        } else {
            // Example: total 120 s and 5.5 s elapsed gives currentIndex 5, so 115 s remain.
            long currentIndex = (System.currentTimeMillis() - mFirstSetTime)/1000;
            currentData = mOriginalData - currentIndex;
        }
        refreshui(currentData);
        if (mOnCountDown != null) {
            // At or below zero the listener gets a last progress call, then onFinish, and no
            // further tick is queued.
            if (currentData <= 0) {
                mOnCountDown.onCountDownProcess(mOriginalData,currentData);
                mOnCountDown.onFinish();
                stopCountDown();
                return;
            }
            mOnCountDown.onCountDownProcess(mOriginalData,currentData);
            // The next tick is queued only in this branch, so without a listener the display
            // updates once and stops.
            startCountDown();
        }
    }


    public void setTextSize(String textSize) {
        if (TextUtils.isEmpty(textSize)) {
            return;
        }
        // Falls back to 11dp when getPx returns the -1 default passed to it; otherwise the parsed
        // pixel size applies to every digit and colon.
        int size = ScreenTool.getPx(AppUtil.getApplication(), textSize, -1);
        if (size == -1) {
            mHour1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mHour2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            mHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mMaohao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mMaohao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

    }

    private void refreshui(long currentData) {
        // Negative remaining time is clamped so the display shows 00:00:00.
        currentData = currentData <= 0 ? 0 : currentData;
        mDay = (int) (currentData / (3600 * 24));
        // Whole days are removed and not shown, so the hour digits range 0–23: 90061 s gives 1
        // day, leaving 3661 s, shown as 01:01:01.
        currentData -= mDay * (3600 * 24);
        mHour = (int) (currentData / 3600);
        currentData -= mHour * 3600;
        mMinute = (int) (currentData / 60);
        currentData -= mMinute * 60;
        mSecond = (int) currentData;
        setUIData(mHour, mHour1, true, mHour2);
        setUIData(mMinute, mMinute1, true, mMinute2);
        setUIData(mSecond, mSecond1, true, mSecond2);

    }

    public void startCountDown() {
        // Removing any pending tick first keeps at most one START_COUNT queued.
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
    }

    private void setDay(int data, TextView textView) {
        if (data <= 0) {
            textView.setText("0");
        } else {
            textView.setText(data+"");
        }
    }

    /**
     * Splits a value into tens and units: 7 shows "0" and "7", 42 shows "4" and "2". With add
     * false a zero tens digit is hidden instead.
     */
    private void setUIData(int data, TextView temp1, boolean add, TextView temp2) {

        int day = data / 10;
        if (day <= 0) {
            if (add) {
                temp1.setText("0");
            }else{
                temp1.setVisibility(INVISIBLE);
            }
        } else {
            temp1.setText(day+"");
        }

        int oneTime = data % 10;
        temp2.setText(oneTime+"");

    }

    public void stopCountDown() {
        mHandler.removeMessages(START_COUNT);
    }

    /**
     * 设置回调
     */
    public void setCountDownListener(CountDownListener onCountDownListener) {
        mOnCountDown = onCountDownListener;
    }

    /**
     * 回调接口，可监听倒计时，倒计时完成的逻辑实现放在这里
     */
    public interface CountDownListener {
        void onCountDownProcess(long origin,long currentTime);
        void onFinish();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener first means any later setData call will not reschedule a tick.
        setCountDownListener(null);
        stopCountDown();

    }
}

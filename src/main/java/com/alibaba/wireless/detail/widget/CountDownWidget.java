/*
 * Shows a fixed-size countdown as two-digit day, hour, minute and second fields. The first setData
 * call records the remaining seconds and the current wall-clock time. Later calls compute
 * remaining time as the original seconds minus the seconds elapsed since then, ignoring their
 * argument. While a listener is set and time remains, each update schedules a handler message that
 * calls setData again one second later. Detaching pauses a pending tick and reattaching resumes
 * it.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

public class CountDownWidget extends LinearLayout{

    public static final int START_COUNT = 0;
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_DARK = 1;
    private int mDay,mHour,mMinute,mSecond;
    private TextView mMaohao1,mMaohao2,mTian;
    private TextView mDay1,mDay2,mHour1,mHour2,mMinute1;
    private TextView mMinute2,mSecond1,mSecond2;
    /**
     * The handler uses the looper of the thread that constructs the view. Its tick passes
     * mOriginalData, which setData ignores once mFirstSetTime is set because it recomputes from
     * elapsed time.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == START_COUNT){
                setData(mOriginalData);
            }
            return false;
        }
    });
    private CountDownListener mOnCountDown;
    /**
     * Zero means the countdown has not started; the next setData then takes its argument as the
     * starting value.
     */
    private long mFirstSetTime;
    private long mOriginalData;
    private boolean mPausedByDetach;

    public CountDownWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownWidget(Context context) {
        super(context);
        init();
    }

    public CountDownWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.cbu_detail_count_down_widget, this);
        mDay1 = (TextView) findViewById(R.id.day_first);
        mDay2 = (TextView) findViewById(R.id.day_second);
        mHour1 = (TextView) findViewById(R.id.hour_first);
        mHour2 = (TextView) findViewById(R.id.hour_second);
        mMinute1 = (TextView) findViewById(R.id.minute_first);
        mMinute2 = (TextView) findViewById(R.id.minute_second);
        mSecond1 = (TextView) findViewById(R.id.second_first);
        mSecond2 = (TextView) findViewById(R.id.second_second);
        mMaohao1 = (TextView) findViewById(R.id.maohao1);
        mMaohao2 = (TextView) findViewById(R.id.maohao2);
        mTian = (TextView) findViewById(R.id.tian);
    }

    /**
     * Only STYLE_LIGHT changes anything. It removes the digit backgrounds and colours the
     * separators white; any other value keeps the inflated layout's look.
     */
    public void setStyle(int styleInt){
        if(styleInt == STYLE_LIGHT){
            mDay1.setBackgroundResource(0);
            mDay2.setBackgroundResource(0);
            mHour1.setBackgroundResource(0);
            mHour2.setBackgroundResource(0);
            mMinute1.setBackgroundResource(0);
            mMinute2.setBackgroundResource(0);
            mSecond1.setBackgroundResource(0);
            mSecond2.setBackgroundResource(0);
            mMaohao1.setTextColor(Color.parseColor("#FFFFFF"));
            mMaohao2.setTextColor(Color.parseColor("#FFFFFF"));
            mTian.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored; the widget always measures exactly 105x20 dp.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(105),MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(20), MeasureSpec.EXACTLY));
    }

    public void setFirstSetTime(long firstSetTime){
        mFirstSetTime = firstSetTime;
    }

    /**
     * Stored in seconds. It becomes the base for elapsed-time calculation when mFirstSetTime was
     * set through setFirstSetTime.
     */
    public void setOriginalTime(long originalTime){
        mOriginalData = originalTime/1000;
    }

    /**
     * data is in milliseconds. Example: a first call with 90,061,000 gives 90,061 s, shown as 1
     * day 01:01:01. A tick 5 seconds later computes 90,056, shown as 1 day 01:00:56.
     */
    public void setData(long data){
        long nowTime= data/1000;
        long allSecond;
        if(mFirstSetTime == 0){
            mOriginalData = nowTime;
            mFirstSetTime = System.currentTimeMillis();
        }else {
            allSecond = (System.currentTimeMillis() - mFirstSetTime)/1000;
            nowTime = mOriginalData - allSecond;
        }
        refreshui(nowTime);
        // Ticking continues only when a listener is set. Without one, the display updates once and
        // no next tick is scheduled. At zero or below, the listener gets a final progress call,
        // then onFinish, and the ticks stop.
        if(mOnCountDown!=null){
            if (nowTime <= 0) {
                mOnCountDown.onCountDownProcess(mOriginalData,nowTime);
                mOnCountDown.onFinish();
                stopCountDown();
                return;
            }else {
                mOnCountDown.onCountDownProcess(mOriginalData,nowTime);
                startCountDown();
            }
        }
    }

    /**
     * Negative remaining time is shown as zero.
     */
    private void refreshui(long nowTime){
        if (nowTime <= 0){
            nowTime = 0;
        }
        // Days are not capped, so 123 days shows "12" in the first day field and "3" in the
        // second.
        mDay = (int) (nowTime / (24 * 60 * 60));
        nowTime = nowTime - (mDay * 24 * 60 * 60);
        mHour = (int) (nowTime / (60 * 60));
        nowTime = nowTime - mHour * (60 * 60);
        mMinute = (int) (nowTime / 60);
        mSecond = (int) (nowTime - mMinute * 60);
        setUIData(mDay,mDay1,false,mDay2);
        setUIData(mHour,mHour1,true,mHour2);
        setUIData(mMinute,mMinute1,true,mMinute2);
        setUIData(mSecond,mSecond1,true,mSecond2);
    }


    /**
     * A pending tick is removed before scheduling, so at most one is ever queued.
     */
    public void startCountDown(){
        stopCountDown();
        mHandler.sendEmptyMessageDelayed(START_COUNT, 1000);
    }

    /**
     * A zero tens digit shows "0" for hours, minutes and seconds. For days the first field is made
     * invisible instead, which keeps its space in the row.
     */
    private void setUIData(int data,TextView data1,boolean sifPositive,TextView data2){
        int temp1 = data/10;
        if(temp1<=0){
            if(sifPositive){
                data1.setText("0");
            }else
                data1.setVisibility(INVISIBLE);
        }else{
            data1.setText(""+temp1);
        }
        int temp2 = data%10;
        data2.setText(""+temp2);
    }

    public void stopCountDown(){
        mHandler.removeMessages(START_COUNT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPausedByDetach) {
            mPausedByDetach = false;
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending state must be read before stopCountDown clears it; reattaching resumes only
        // if a tick was pending.
        mPausedByDetach = mHandler.hasMessages(START_COUNT);
        stopCountDown();
        super.onDetachedFromWindow();
    }

    public void setCountDownListener(CountDownListener listener){
        mOnCountDown = listener;
    }

    public interface CountDownListener{
        void onCountDownProcess(long oringalTime,long leftTime);
        void onFinish();
    }
}

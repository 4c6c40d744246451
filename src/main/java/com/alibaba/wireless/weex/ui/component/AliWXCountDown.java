/*
 * Countdown component that shows the time left before a start time and then before an end time,
 * measured against server time from TimeStampManager. Creating the host view sets up a main-thread
 * Handler and registers for activity state. Attributes write straight into fields of the
 * WXCountDownView. Setting startTime or endTime calls updateLayout, which restyles the view,
 * parses both times and starts ticking once both are non-empty. Ticking is a chain of
 * MSG_COUNT_DOWN messages one second apart; activity pause, stop and destroy cancel all pending
 * messages, and resume restarts the chain.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.weex.ui.view.WXCountDownView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AliWXCountDown extends WXComponent<WXCountDownView> {
    /**
     * This is the same object as the host view. The attribute setters write to it without a null
     * check, so they rely on initComponentHostView having run first.
     */
    private WXCountDownView mCountdownView;
    private Handler mCountdownHandler;
    /**
     * Epoch milliseconds parsed from the view's startTime and endTime strings, or -1 when parsing
     * failed.
     */
    private long mStartTime;
    private long mEndTime;

    public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXCountDown(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXCountDownView initComponentHostView(Context context) {
        WXCountDownView countDownView = new WXCountDownView(context);
        mCountdownView = countDownView;
        setHandler();
        // Registering makes the onActivity overrides below receive lifecycle calls, which is what
        // stops the handler chain when the activity pauses or stops.
        registerActivityStateListener();
        return countDownView;
    }

    private static final int MSG_COUNT_DOWN = 0;
    private static final int MSG_TRIGGER_EVENT = 1;
    private static final int MSG_RETRY_TRIGGER_EVENT = 2;

    private void setHandler() {
        // The handler runs on the main looper, so view updates happen on the UI thread. Both
        // trigger messages only stop the countdown; they fire no event.
        mCountdownHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case MSG_COUNT_DOWN:
                        doActionCountDown();
                        break;
                    case MSG_TRIGGER_EVENT:
                    case MSG_RETRY_TRIGGER_EVENT:
                        stopCountDown();
                        break;
                }
            }
        };
    }

    @WXComponentProp(name = "textColor")
    public void setTextColor(String textColor) {
        if(!TextUtils.isEmpty(textColor) && textColor.startsWith("#")) {
            mCountdownView.textColor = textColor;
        }
    }

    @WXComponentProp(name = "textFont")
    public void setTextFont(String textFont) {
        mCountdownView.textFont = textFont;
    }

    @WXComponentProp(name = "textSize")
    public void setFontSize(String textSize) {
        // Sizes and paddings are stored on the view as parsed integers; only the two time setters
        // go on to call updateLayout, which calls updateStyle.
        int textSizeValue = WXUtils.getInt(textSize);
        mCountdownView.textSize = textSizeValue;
    }

    @Override
    @WXComponentProp(name = "backgroundColor")
    public void setBackgroundColor(String backgroundColor) {
        if(!TextUtils.isEmpty(backgroundColor) && backgroundColor.startsWith("#")) {
            mCountdownView.backgroundColor = backgroundColor;
        }
    }

    /**
     * Delay in seconds before a retry message is sent. It is multiplied by 1000 when scheduled,
     * and a value of 0 or less sends no retry.
     */
    private int retryInterval = 60;

    @WXComponentProp(name = "retryInterval")
    public void setRetryInterval(String retryInterval) {
        this.retryInterval = WXUtils.getInt(retryInterval);
    }

    @WXComponentProp(name = "startTime")
    public void setStartTime(String startTime) {
        mCountdownView.startTime = startTime;
        // Calling updateLayout from both time setters rebuilds the countdown whenever either time
        // changes.
        updateLayout();
    }

    @WXComponentProp(name = "endTime")
    public void setEndTime(String endTime) {
        mCountdownView.endTime = endTime;
        updateLayout();
    }

    @WXComponentProp(name = "textWidth")
    public void setTextWidth(String textWidth) {
        int textWidthValue = WXUtils.getInt(textWidth);
        mCountdownView.textViewWidth = textWidthValue;
    }

    @WXComponentProp(name = "textHeight")
    public void setTextHeight(String textHeight) {
        int textHeightValue = WXUtils.getInt(textHeight);
        mCountdownView.textViewHeight = textHeightValue;
    }

    @WXComponentProp(name = "splitPadding")
    public void setSplitPadding(String splitPadding) {
        int splitPaddingValue = WXUtils.getInt(splitPadding);
        mCountdownView.splitPadding = splitPaddingValue;
    }

    @WXComponentProp(name = "timePadding")
    public void setTimePadding(String timePadding) {
        int timePaddingValue = WXUtils.getInt(timePadding);
        mCountdownView.timePadding = timePaddingValue;
    }

    public void updateLayout() {
        // Nothing starts until both times are non-empty, so whichever of the two setters arrives
        // first does nothing.
        if(mCountdownView != null && !TextUtils.isEmpty(mCountdownView.startTime)
                && !TextUtils.isEmpty(mCountdownView.endTime)) {
            initTimeView();
            initTime();
            getHostView().requestLayout();
            // onCountdownResume calls startCountDown(true), which cancels any messages already
            // queued before scheduling new ones.
            onCountdownResume();
        }
    }

    private void initTimeView() {
        mCountdownView.updateStyle();
    }

    private void initTime() {
        mStartTime = convert2long(mCountdownView.startTime);
        mEndTime = convert2long(mCountdownView.endTime);
    }

    private long convert2long(String datetimestr) {
        // A new formatter is built on each call, and times are read in the GMT+8 zone rather than
        // the device zone, so a given string parses to the same epoch milliseconds on every
        // device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = sdf.parse(datetimestr);
            return date.getTime();
        } catch (ParseException e) {
        }
        // -1 signals a parse failure. With both times at -1, the server time is past both, so the
        // display drops straight to zero.
        return -1;
    }

    public void doActionCountDown() {
        if (mCountdownView != null) {
            long now = TimeStampManager.getServerTime();
            // Before the start, the display counts toward mStartTime; between start and end, it
            // counts toward mEndTime. For example, with start 100000, end 160000 and now 130000
            // ms, the view receives (160000, 130000).
            if (now < mStartTime) {
                this.setTimeValue(mStartTime, now);
                mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            } else if (now >= mStartTime && now < mEndTime) {
                this.setTimeValue(mEndTime, now);
                mCountdownHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
            } else {
                // At or after the end, zeros are shown and MSG_TRIGGER_EVENT is posted without
                // delay; handling it removes any queued messages, which ends the chain.
                this.setTimeValue(0, 0);
                mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
            }
        }
    }

    private void setTimeValue(long endTime, long now) {
        if (mCountdownView != null) {
            mCountdownView.setTimeValue(endTime, now);
        }
    }

    private void startCountDown(boolean tranggerNow) {
        // Clearing first keeps a second call from starting a parallel one-second chain.
        stopCountDown();

        long now = TimeStampManager.getServerTime();
        // Because of the inner OR, this branch holds only when now is at or past both mStartTime
        // and mEndTime; otherwise the normal tick loop starts.
        if (now >= mStartTime && (now < mStartTime || now >= mEndTime)) {
            this.setTimeValue(0, 0);

            // tranggerNow chooses between posting the trigger at once and scheduling
            // MSG_RETRY_TRIGGER_EVENT after retryInterval seconds; for example, 60 gives a delay
            // of 60000 ms.
            if (tranggerNow) {
                mCountdownHandler.sendEmptyMessage(MSG_TRIGGER_EVENT);
            } else {
                if (retryInterval > 0) {
                    // Removing the earlier retry first keeps only one retry pending.
                    mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
                    mCountdownHandler.sendEmptyMessageDelayed(MSG_RETRY_TRIGGER_EVENT, retryInterval * 1000);
                }
            }
        } else {
            doActionCountDown();
        }
    }

    private void stopCountDown() {
        if (mCountdownHandler != null) {
            mCountdownHandler.removeMessages(MSG_COUNT_DOWN);
            mCountdownHandler.removeMessages(MSG_TRIGGER_EVENT);
            mCountdownHandler.removeMessages(MSG_RETRY_TRIGGER_EVENT);
        }
    }

    private void onCountdownPause() {
        stopCountDown();
    }

    private void onCountdownResume() {
        startCountDown(true);
    }

    private void onCountdownDestory() {
        stopCountDown();
    }

    @Override
    public void onActivityPause() {
        this.onCountdownPause();
    }

    @Override
    public void onActivityResume() {
        this.onCountdownResume();
    }

    @Override
    public void onActivityStop() {
        this.onCountdownPause();
    }

    @Override
    public void onActivityDestroy() {
        this.onCountdownDestory();
    }
}

/*
 * Pages a ViewPager forward on a timer using Handler messages. The first setAutoPlay call fixes
 * whether playback is allowed and installs a page listener once. Every page selection posts a
 * start message that moves to the next item after mDuration, so each advance schedules the
 * following one, while a drag posts a stop that empties the queue. Attaching registers a
 * TimerBroadcastReceiver for a local broadcast action and resumes playback; detaching unregisters
 * it and stops playback.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view.pager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.search.dynamic.broadcast.TimerBroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * 自动轮播ViewPager
 */
public class AutoPlayViewPager extends ViewPager {

    /**
     * Created lazily by the first setAutoPlay call and null until then, which the listener
     * callbacks check.
     */
    private AutoPlayTask mAutoPlayTask;
    /**
     * Delay in milliseconds between a selection, or a setAutoPlay(true), and the next advance.
     */
    private long mDuration = 2000;
    private boolean mAuto;
    private boolean mIsSet;
    private TimerBroadcastReceiver mTimerBroadcastReceiver;

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates and registers a fresh receiver, and detach releases the one stored
        // here, so the two calls must alternate.
        mTimerBroadcastReceiver = new TimerBroadcastReceiver();
        mTimerBroadcastReceiver.setViewPager(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mTimerBroadcastReceiver, new IntentFilter("com.alibaba.wireless.search.timer"));
        // 如果已经设置autoPlay属性
        if (mAuto) {
            // Restarts the schedule that detach stopped; mAuto itself is kept across detach.
            setAutoPlay(mAuto);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTimerBroadcastReceiver.setViewPager(null);// 释放ViewPager，防止出现内存泄露
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTimerBroadcastReceiver);//解注册
        // Posts a stop that drops every queued advance. If setAutoPlay was never called before,
        // this is the first call and fixes mAuto to false.
        setAutoPlay(false);
    }

    /**
     * 设置是否自动播放
     *
     * @param auto true：自动播放，false：停止播放
     */
    public void setAutoPlay(boolean auto) {
        // Only the first call stores its value in mAuto. Later calls, including the one on detach,
        // leave mAuto as it is; a call plays only when both its argument and mAuto are true.
        if (!mIsSet) {
            mAuto = auto;
            mIsSet = true;
        }
        // 构造播放任务
        if (mAutoPlayTask == null) {
            mAutoPlayTask = new AutoPlayTask(this);
            addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mAutoPlayTask == null) {
                        return;
                    }
                    Message msg = Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_START);
                    // Targets the following page. ViewPager clamps an index past the last page, so
                    // the chain stops there.
                    msg.obj = position + 1;
                    mAutoPlayTask.sendMessageDelayed(msg, mDuration);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (mAutoPlayTask == null) {
                        return;
                    }
                    // A user drag clears every pending advance until the next page is selected.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        Message msg = Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_STOP);
                        msg.sendToTarget();
                    }
                }
            });
        }
        // Schedules only when both the argument and the stored mAuto allow it; otherwise stops.
        if (auto && mAuto) {
            Message msg = Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_START);
            // Starts the chain from the current item; later steps come from onPageSelected.
            msg.obj = getCurrentItem() + 1;
            mAutoPlayTask.sendMessageDelayed(msg, mDuration);
        } else {
            Message msg = Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_STOP);
            msg.sendToTarget();
        }
    }

    /**
     * 设置切换间隙时常
     */
    public void setPlayDuration(long duration) {
        // Affects only messages sent after this call; an advance already queued keeps its old
        // delay.
        this.mDuration = duration;
    }

    /**
     * Handler that runs the queued start and stop messages on the looper of the thread that
     * constructs it.
     */
    private static class AutoPlayTask extends Handler {

        public static final int PLAY_START = 0;
        public static final int PLAY_STOP = 1;
        /**
         * Weak so that queued delayed messages do not keep a detached pager in memory.
         */
        private WeakReference<AutoPlayViewPager> viewPagerWeakRef;

        public AutoPlayTask(AutoPlayViewPager autoPlayViewPager) {
            viewPagerWeakRef = new WeakReference<>(autoPlayViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_START:
                    // obj holds the boxed target index set when the message was built.
                    startPlay((int) msg.obj);
                    break;
                case PLAY_STOP:
                    // Null removes every callback and message of this handler, pending starts and
                    // stops alike.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }

        private void startPlay(int position) {
            AutoPlayViewPager viewPager = getViewPager();
            if (viewPager != null) {
                // Selecting the page fires onPageSelected, which queues the next advance; if the
                // pager was collected, the chain ends here.
                viewPager.setCurrentItem(position);
            }
        }

        public AutoPlayViewPager getViewPager() {
            if (viewPagerWeakRef != null) {
                AutoPlayViewPager viewPager = viewPagerWeakRef.get();
                if (viewPager != null) {
                    return viewPager;
                }
            }
            return null;
        }
    }
}

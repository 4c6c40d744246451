/*
 * A vertical ticker view that flips between the two rows of a ViewSwitcher on a timer. The adapter
 * builds the rows through the switcher's factory. On each tick, onTicket fills the hidden row and
 * showNext slides it in, with mgsIndexSel counting ticks and serving as the item index. The
 * HandlerTimer starts when the view is attached, or when it is shown with window focus. It pauses
 * when visibility or focus is lost, and it is stopped and discarded on detach. The timer callback
 * holds the container only weakly.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

import java.lang.ref.WeakReference;

public class OrderMarqueeTimerContainer extends LinearLayout {

    private LayoutInflater mInflater;
    private ViewSwitcher vsSwitch;
    private MarqueeAdapter mAadpter;
    private Context mContext;
    /**
     * Default is 3000 ms; it is replaced by a positive adapter marquee time in initWithAdapter or
     * by setTimeInterval.
     */
    private int timeInterval = 3000;
    /**
     * Static, so a positive adapter animation time applied in initWithAdapter changes the duration
     * for every instance that builds its animations afterwards.
     */
    private static int anim_duration = 500;
    /**
     * Slide distance of 50 dp in pixels, used by both animations.
     */
    private int maxSpace;

    public OrderMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }
    public OrderMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }
    public OrderMarqueeTimerContainer(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(
                R.layout.order_marquee_container, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);
        maxSpace = DisplayUtil.dipToPixel(50);
    }

    /**
     * Animations are built from anim_duration at call time, so call this after setMarqueeAdapter
     * if the adapter's animation time should apply. With one item the row swaps without motion;
     * otherwise the new row rises from maxSpace below and the old one leaves upward.
     */
    public void setMarqueeItemCount(int size) {
        if (size == 1) {
            vsSwitch.setInAnimation(null);
            vsSwitch.setOutAnimation(null);
        } else {
            Log.e("Home", "switch height : " + maxSpace);
            TranslateAnimation inTa = new TranslateAnimation(0, 0, maxSpace, 0);
            inTa.setFillAfter(false);
            inTa.setDuration(anim_duration);
            vsSwitch.setInAnimation(inTa);

            TranslateAnimation outTa = new TranslateAnimation(0, 0, 0, -maxSpace);
            outTa.setFillAfter(false);
            outTa.setDuration(anim_duration);
            vsSwitch.setOutAnimation(outTa);
        }
    }

    public void setMarqueeAdapter(MarqueeAdapter adapter) {
        // Even the same adapter passed again runs initWithAdapter, which clears the rows and shows
        // a fresh tick.
        if (mAadpter != adapter) {
            mAadpter = adapter;
        }
        if (mAadpter != null) {
            initWithAdapter();
        }
    }

    public MarqueeAdapter getAadpter() {
        return mAadpter;
    }

    /**
     * Discards the current timer, restarts counting at index 0 and shows the first item at once,
     * then runs a new timer whose plain Runnable holds this view strongly.
     */
    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
        onTimerStop();
        onTimerDestroy();
        mgsIndexSel = 0;
        onTicket();
        mTimer = new HandlerTimer(timeInterval, new Runnable() {
            @Override
            public void run() {
                onTicket();
            }
        });
        mTimer.start();
    }

    /**
     * ViewSwitcher.setFactory creates both rows right away, so getNextView in onTicket only has a
     * row after this runs. A timer that already exists keeps its old interval, because
     * onTimerStart creates a timer only when none exists.
     */
    protected void initWithAdapter() {
        onTimerStop();
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View view = mAadpter.onCreateView(mInflater, vsSwitch);
                return view;
            }
        });
        int marqueeTime = mAadpter.getMarqueeTime();
        if (marqueeTime > 0) {
            timeInterval = marqueeTime;
        }
        int marqueeAnimationTime = mAadpter.getMarqueeAnimationTime();
        if (marqueeAnimationTime > 0) {
            anim_duration = marqueeAnimationTime;
        }
        onTimerStart();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A visible window resumes ticking only if the view is shown and has focus; any other
        // visibility pauses it.
        if (visibility != VISIBLE) {
            onTimerStop();
        } else {
            if (isShown() && mHasWindowFocus) {
                onTimerStart();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Stored so that the visibility callbacks can check focus as well.
        mHasWindowFocus = hasWindowFocus;
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // Starts without checking focus or visibility; the other callbacks pause it if needed.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // The timer is discarded rather than paused, so the next attach or start creates a new
        // one.
        onTimerDestroy();
    }

    @Nullable
    protected HandlerTimer mTimer;
    /**
     * Starts true so that the view can tick before the first focus callback arrives.
     */
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;

    /**
     * Does nothing without an adapter. Every start ticks at once, so a resume after a pause
     * advances one row immediately.
     */
    protected void onTimerStart() {
        if (mAadpter == null) {
            return;
        }
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval,new LooperRunnable(this));
        }
        onTicket();
        mTimer.start();
    }

    protected void onTimerStop() {
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    protected void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    private int mgsIndexSel = 0;
    private void onTicket() {
        // An interval of Integer.MAX_VALUE means the rows do not rotate: ticks at index 0 and 1
        // fill both rows, and from index 2 on nothing changes.
        if (mgsIndexSel > 1 && timeInterval == Integer.MAX_VALUE) {
            return;
        }
        View cv = vsSwitch.getNextView();
        // No row exists until the factory has been set.
        if (cv == null) {
            return;
        }
        mAadpter.onUpdateView(cv, mgsIndexSel);
        ++mgsIndexSel;
        // After overflowing past Integer.MAX_VALUE ticks, the counter wraps back to 0 instead of
        // going negative.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }

    /**
     * The weak reference lets a detached container be collected while the timer still holds this
     * runnable; after that, ticks do nothing.
     */
    public static class LooperRunnable implements Runnable{
        private WeakReference<OrderMarqueeTimerContainer> containerWeakReference;
        public LooperRunnable(OrderMarqueeTimerContainer container){
            containerWeakReference = new WeakReference<OrderMarqueeTimerContainer>(container);
        }

        @Override
        public void run() {
            if(containerWeakReference != null && containerWeakReference.get() != null){
                containerWeakReference.get().onTicket();
            }
        }
    }

}

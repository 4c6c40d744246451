/*
 * Rolls the items of a MarqueeAdapter through a two-child ViewSwitcher: each new row slides up
 * from below while the old row leaves upward. setMarqueeAdapter installs the adapter and starts a
 * HandlerTimer. Each tick calls onTicket, which fills the hidden child with the next position and
 * switches to it. Focus, visibility and attachment callbacks pause, resume or destroy that timer.
 * An interval takes hold only when a timer is created, as in setTimeInterval or after
 * reattachment.
 */
package com.alibaba.wireless.workbench.widget.marquee;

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
import com.alibaba.wireless.workbench.component2021.user.MarqueeAdapter;
import com.taobao.uikit.utils.HandlerTimer;

import java.lang.ref.WeakReference;

public class MarqueeTimerContainer extends LinearLayout  {

    private Context mContext;

    public MarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public MarqueeTimerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    private LayoutInflater mInflater;
    private ViewSwitcher vsSwitch;
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.marquee_container, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);

        // The row height is 34 dp in pixels: the incoming child slides from h to 0, and the
        // outgoing child slides from 0 to -h.
        int h = DisplayUtil.dipToPixel(34);
        Log.e("Home", "switch height : " + h);
        TranslateAnimation translateAnimationDown = new TranslateAnimation(0, 0, h, 0);
        translateAnimationDown.setFillAfter(false);
        translateAnimationDown.setDuration(anim_duration);
        vsSwitch.setInAnimation(translateAnimationDown);
        TranslateAnimation translateAnimationUp = new TranslateAnimation(0, 0, 0, -h);
        translateAnimationUp.setFillAfter(false);
        translateAnimationUp.setDuration(anim_duration);
        vsSwitch.setOutAnimation(translateAnimationUp);

    }


    /**
     * Static, so every container shares it. A value set in initWithAdapter applies only to
     * containers initialised afterwards, because existing animations already hold their duration.
     */
    private static int anim_duration = 500;
    private MarqueeAdapter mAadpter;
    /**
     * The default gap between ticks is 2000 ms; a positive getMarqueeTime from the adapter
     * overrides it.
     */
    private int timeInterval = 2000;

    public void setMarqueeAdapter(MarqueeAdapter adapter){
        // Passing the same adapter again still runs initWithAdapter, which rebuilds the rows.
        if( mAadpter != adapter ) {
            mAadpter = adapter;
        }

        if(mAadpter != null){
            initWithAdapter();
        }
    }

    public MarqueeAdapter getAadpter(){
        return mAadpter;
    }

    /**
     * Drops the old timer entirely, shows item 0 at once, then advances every timeInterval ms.
     * A detached container builds no new timer; onAttachedToWindow starts one with this interval.
     */
    public void setTimeInterval(int timeInterval){
        this.timeInterval = timeInterval;
        onTimerStop();
        onTimerDestroy();
        // restart from the first item right away
        mgsIndexSel = 0;
        // Shows item 0 now and leaves the index at 1, so the first tick of the new timer shows
        // item 1.
        onTicket();
        if (mHasWindowDetached) {
            return;
        }
        // This runnable holds the container strongly, unlike the LooperRunnable that onTimerStart
        // uses.
        mTimer = new HandlerTimer(timeInterval, new Runnable() {
            @Override
            public void run() {
                onTicket();
            }
        });

        mTimer.start();
    }

    protected void initWithAdapter() {
        onTimerStop();
        // Clears the old rows before setFactory, which on a ViewSwitcher creates its two children
        // at once through makeView.
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);

        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater,vsSwitch );
            }
        });
        // Only positive values override the defaults. A timer that already exists keeps the
        // interval it was built with.
        int timeinter = mAadpter.getMarqueeTime();
        if(timeinter>0){
            timeInterval = timeinter;
        }

        timeinter = mAadpter.getMarqueeAnimationTime();
        if(timeinter>0){
            anim_duration = timeinter;
        }
        onTimerStart();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    private int mgsIndexSel = 0;



    /**
     * Starts as true, so a visible container can start before any focus callback arrives.
     */
    protected boolean mHasWindowFocus = true;


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A window that is not visible always pauses the timer. Resuming also needs the view to be
        // shown and the window to be focused.
        if (visibility != View.VISIBLE) {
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

    /**
     * Set while the view is off the window, so setTimeInterval builds no timer for a detached
     * view.
     */
    protected boolean mHasWindowDetached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Drops the timer outright; onAttachedToWindow then builds a new one with the current
        // timeInterval.
        onTimerDestroy();

    }

    @Nullable
    protected HandlerTimer mTimer;



    protected void onTimerStart() {
        if (this.mAadpter == null) {
            return;
        }
        // A paused timer is reused with its original interval; only a null timer picks up
        // timeInterval.
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new LooperRunnable(this));
        }

        // Advances one item before starting, so each resume after a focus or visibility change
        // moves the marquee on by one.
        onTicket();
        this.mTimer.start();
    }


    /**
     * Holds the container weakly so the timer does not keep the view alive; once the view is
     * collected, ticks do nothing.
     */
    public static class LooperRunnable implements Runnable {
        private WeakReference<MarqueeTimerContainer> containerWeakReference;

        public LooperRunnable(MarqueeTimerContainer container) {
            this.containerWeakReference = new WeakReference<>(container);
        }

        @Override
        public void run() {
            if (containerWeakReference != null && containerWeakReference.get() != null) {
                containerWeakReference.get().onTicket();
            }
        }
    }

    /**
     * Pauses the timer but keeps it, so onTimerStart can resume it.
     */
    protected void onTimerStop() {
        if (this.mTimer != null) {
            this.mTimer.pause();
        }
    }

    protected void onTimerDestroy() {
        if (this.mTimer != null) {
            this.mTimer.stop();
            this.mTimer = null;
        }
    }

    private void onTicket() {
        // An interval of Integer.MAX_VALUE limits the roll to indices 0 and 1; from index 2 on,
        // every tick returns early.
        if(mgsIndexSel>1 && timeInterval == Integer.MAX_VALUE)
            return;

        // Returns when the switcher has no children yet.
        View v = vsSwitch.getNextView();
        if (v == null) {
            return;
        }
        mAadpter.onUpdateView(v, mgsIndexSel);
        mgsIndexSel++;
        // Once the int wraps past Integer.MAX_VALUE, the index turns negative and is reset to 0,
        // which restarts from the first item.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }
}

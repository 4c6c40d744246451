/*
 * Runs a vertical ticker that rotates rows in a ViewSwitcher on a HandlerTimer. On each tick the
 * adapter fills the hidden next view with the next index, and the switcher shows it, sliding it in
 * from below while the old row slides out at the top. The timer runs only once an adapter is set.
 * Visibility and focus changes pause it, and detaching destroys it. The next start rebuilds it
 * with the current interval.
 */
package com.alibaba.mro.homepage.live;

import android.content.Context;
import android.util.AttributeSet;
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

public class LiveMarqueeTimerContainer extends LinearLayout {
    private Context mContext;
    private ViewSwitcher vsSwitch;
    /**
     * Defaults to 3000 ms and is replaced by a positive getMarqueeTime from the adapter.
     */
    private int timeInterval = 3000;
    /**
     * Static, so it is shared by all instances. init reads it when building the animations, so a
     * value set in initWithAdapter only affects containers initialized afterwards.
     */
    private static int anim_duration = 500;
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    @Nullable
    protected HandlerTimer mTimer;

    /**
     * Passed to the adapter and increased on every tick; the adapter wraps it to its list size.
     */
    private int mgsIndexSel = 0; // 下标

    private LiveMarqueeAdapter mAdapter;
    private LayoutInflater mInflater;

    public LiveMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public LiveMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public LiveMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.channel_home_floor_livecooperation_item, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marquee_viewswitcher);
        // The slide distance is one 34 dp row, converted to pixels.
        int h = DisplayUtil.dipToPixel(34.0f);
        //实例化进入动画
        TranslateAnimation translateFromButtomAnimation = new TranslateAnimation(0.0f, 0.0f, h, 0.0f);
        translateFromButtomAnimation.setFillAfter(false);
        translateFromButtomAnimation.setDuration(anim_duration);
        vsSwitch.setInAnimation(translateFromButtomAnimation);

        //实例化出去动画
        TranslateAnimation translateToTopAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -h);
        translateToTopAnimation.setFillAfter(false);
        translateToTopAnimation.setDuration(anim_duration);
        vsSwitch.setOutAnimation(translateToTopAnimation);
    }


    public void setMarqueeAdapter(LiveMarqueeAdapter adapter) {
        // initWithAdapter runs even when the same adapter is passed again, which rebuilds the rows
        // and restarts the timer.
        if (mAdapter != adapter) {
            this.mAdapter = adapter;
        }
        if (mAdapter != null) {
            initWithAdapter();
        }
    }

    public LiveMarqueeAdapter getAdapter() {
        return mAdapter;
    }


    public void setTimeInterval(int time) {
        timeInterval = time;
        // Builds a fresh timer with the given interval, replaces the mTimer reference, and starts
        // it at once.
        mTimer = new HandlerTimer(time, new Runnable() {
            @Override
            public void run() {
                onTicket();
            }
        });
        mTimer.start();
    }

    protected void initWithAdapter() {
        // The timer is paused and old views are removed before setFactory, which makes the
        // switcher's two child views through the factory.
        onTimerStop();
        vsSwitch.removeAllViews();
        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                return mAdapter.onCreateView(mInflater, vsSwitch);
            }
        });
        int t = mAdapter.getMarqueeTime();
        if (t > 0) {
            timeInterval = t;
        }
        t = mAdapter.getMarqueeAnimationTime();
        if (t > 0) {
            anim_duration = t;
        }
        onTimerStart();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE pauses the timer. It restarts only if the view is shown and
        // the window has focus.
        if (visibility != View.VISIBLE) {
            // 不可见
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // onTimerStart itself returns early when no adapter has been set.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // The timer is discarded on detach, and onTimerStart makes a new one with the current
        // timeInterval.
        onTimerDestroy();
    }

    protected void onTimerStart() {

        if (mAdapter == null) {
            return;
        }

        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                @Override
                public void run() {
                    onTicket();
                }
            });
        }
        // An immediate tick shows a row without waiting one interval, so each start, including
        // regaining focus, advances one row.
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

    private void onTicket() {
        View nextView = vsSwitch.getNextView();
        // This is null until the adapter has set the factory and the views exist.
        if (nextView == null) {
            return;
        }
        mAdapter.onUpdateView(nextView, mgsIndexSel);
        mgsIndexSel++;
        // On int overflow the index goes back to 0 instead of turning negative.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }
}

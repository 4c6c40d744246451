/*
 * Abstract RelativeLayout base for refresh headers: subclasses own the refresh state and progress,
 * while this class holds the pull-refresh listener for them and forwards the view's own animation
 * start and end callbacks to an optional AnimationListener.
 */
package com.alibaba.wireless.shop.weex.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public abstract class AliRefreshHeader  extends RelativeLayout {
    protected AliSwipeRefreshLayout.OnPullRefreshListener mPullRefreshListener;
    protected Animation.AnimationListener mListener;

    public AliRefreshHeader(Context context) {
        super(context);
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

    /**
     * Called by the view framework when an animation on this view starts; super runs first, then
     * the listener gets the animation currently attached to this view.
     */
    @Override
    public void onAnimationStart() {
        super.onAnimationStart();

        if (mListener != null) {
            mListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();

        if (mListener != null) {
            mListener.onAnimationEnd(getAnimation());
        }
    }

    public void setPullRefreshListener(AliSwipeRefreshLayout.OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public abstract void changeToState(RefreshState state);

    public abstract RefreshState getCurrentState();

    public abstract void setProgress(float percent);

    /**
     * Shared by every header subclass as the values passed to changeToState and returned by
     * getCurrentState.
     */
    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }
}

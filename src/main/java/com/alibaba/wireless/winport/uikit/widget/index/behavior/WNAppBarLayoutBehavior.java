/*
 * Makes the app bar stretch when the user keeps dragging down after it is fully expanded, and
 * springs it back on release. onLayoutChild must run first, because initial records the rest
 * height and the largest extra stretch. After that, onNestedPreScroll sends qualifying drags to
 * scale, which grows the target view, moves the logo and concern views down and lowers the bar's
 * bottom edge by the same amount. onStopNestedScroll calls recovery, which restores the rest state
 * either at once or with a 200 ms animation. The progress listener gets values from 0 to 1 during
 * both the drag and the release.
 */
package com.alibaba.wireless.winport.uikit.widget.index.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.windvane.forwing.util.ConvertHelper;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimatorListener;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexConcernView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexHeaderView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexLogoView;
import com.google.android.material.appbar.AppBarLayout;

public class WNAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private WNIndexLogoView mLogoView;
    private WNIndexConcernView mConcernView;
    private View mTargetView;
    private int mParentHeight;
    private int mMaxHeight;
    /**
     * Accumulated stretch in pixels, kept between 0 and mMaxOffset; it also doubles as the
     * translation of the logo and concern views.
     */
    private float mTotalDy;
    private float mMaxOffset;
    /**
     * Bottom edge written by the last scale call; the release animation interpolates from here
     * back to mParentHeight.
     */
    private int mLastBottom;
    private float mLastScale;
    /**
     * Set at each nested scroll start and cleared by a fling with vertical velocity above 100; it
     * decides between animated and immediate recovery.
     */
    private boolean isAnimate;
    private final float OFFSET = 6;
    /**
     * Height in dp that the stretched bar may reach; initial converts it to pixels.
     */
    private final float TARGET_MAX_HEIGHT = 276;
    /**
     * While true, pre-scrolls get default handling and further recovery calls are ignored.
     */
    private boolean isRecovering = false;
    private boolean isCanScroll = true;
    private onProgressChangeListener onProgressChangeListener;

    public WNAppBarLayoutBehavior(View targetView, WNIndexHeaderView headerView) {
        mTargetView = targetView;
        mLogoView = headerView.getLogoView();
        mConcernView = headerView.getConcernView();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        // The superclass lays the bar out first, so the height that initial reads is the new
        // layout's height.
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);

        if (mTargetView != null) initial(child);

        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        isAnimate = true;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        if (velocityY > 100) isAnimate = false;

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed) {
        // During recovery, before the first layout, or after setCanScroll(false), the bar behaves
        // like a plain AppBarLayout.
        if (isRecovering || mTargetView == null || !isCanScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            return;
        }
        // Stretch only starts on a downward drag while the bar is at or past rest height. An
        // upward push is taken here only while the bar is still stretched; every other case
        // collapses or expands normally.
        if ((dy < 0 && child.getBottom() >= mParentHeight)
                || (dy > 0 && child.getBottom() > mParentHeight)) {
            scale(child, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        // Recovery is triggered before the default stop handling runs.
        recovery(child);
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    private void initial(AppBarLayout child) {
        child.setClipChildren(false);
        mParentHeight = child.getHeight();
        mMaxHeight = ConvertHelper.dpToPx(child.getContext(), TARGET_MAX_HEIGHT);
        // Example: rest height 400 px and max height 828 px give mMaxOffset 428 px.
        mMaxOffset = mMaxHeight - mParentHeight;
    }

    private void scale(AppBarLayout child, View target, int dy) {
        // Downward drag (dy < 0) adds to the stretch. It is capped above and floored at zero, so
        // pushing up cannot drive mTotalDy negative.
        mTotalDy += -dy;
        mTotalDy = Math.min(mTotalDy, mMaxOffset);
        mTotalDy = Math.max(mTotalDy, 0);

        // Scale is 1 plus the stretch fraction. Example: 214 of 428 px gives 1.5, and a full
        // stretch gives 2.
        mLastScale = Math.max(1, mTotalDy / mMaxOffset + 1);

        ViewCompat.setScaleX(mTargetView, mLastScale);
        ViewCompat.setScaleY(mTargetView, mLastScale);
        ViewCompat.setTranslationY(mConcernView, mTotalDy);
        ViewCompat.setTranslationY(mLogoView, mTotalDy);
        // The bottom edge moves by the same pixels as the logo and concern views, so they stay
        // aligned with it.
        mLastBottom = mParentHeight + (int) mTotalDy;
        child.setBottom(mLastBottom);

        // Holds the scrolling content at its top while the drag is spent on stretching.
        target.setScrollY(0);

        if (onProgressChangeListener != null) {
            // scale - 1 equals mTotalDy / mMaxOffset, so progress runs from 0 to 1; min caps it at
            // 1.
            onProgressChangeListener.onProgressChange(Math.min(mLastScale - 1, 1), false);
        }
    }

    private void recovery(final AppBarLayout child) {
        if (isRecovering) return;
        // Nothing is stretched, so an ordinary scroll ends without any reset or release callback.
        if (mTotalDy <= 0) return;

        // Clearing the stretch before animating makes the next drag start from zero.
        mTotalDy = 0;
        isRecovering = true;
        // After a fast fling, everything snaps back at once and reports progress 0 as a release.
        if (!isAnimate) {
            ViewCompat.setScaleX(mTargetView, 1);
            ViewCompat.setScaleY(mTargetView, 1);
            mLogoView.setTranslationY(0);
            mConcernView.setTranslationY(0);
            child.setBottom(mParentHeight);
            isRecovering = false;
            if (onProgressChangeListener != null) {
                onProgressChangeListener.onProgressChange(0f, true);
            }
            return;
        }

        // The scale is animated from its last value down to 1.
        ValueAnimator animator = ValueAnimator.ofFloat(mLastScale, 1).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewCompat.setScaleX(mTargetView, value);
                ViewCompat.setScaleY(mTargetView, value);
                // Linear in the fraction. Example: last bottom 614, rest 400, fraction 0.5 gives
                // 507.
                int bottom = (int) (mLastBottom - (mLastBottom - mParentHeight) * animation.getAnimatedFraction());
                child.setBottom(bottom);
                if (onProgressChangeListener != null) {
                    onProgressChangeListener.onProgressChange(Math.min(value - 1, 1), true);
                }
            }
        });
        animator.addListener(new WNAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Drag handling resumes only here. The logo and concern translations are reset at
                // the end, not during the animation.
                isRecovering = false;
                mLogoView.setTranslationY(0);
                mConcernView.setTranslationY(0);
            }
        });
        animator.start();
    }

    /**
     * Passing false turns off stretching entirely; all pre-scrolls then get default handling.
     */
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    /**
     * progress is in 0..1; isRelease is true for callbacks from recovery.
     */
    public interface onProgressChangeListener {
        void onProgressChange(float progress, boolean isRelease);
    }

    public void setOnProgressChangeListener(onProgressChangeListener onProgressChangeListener) {
        this.onProgressChangeListener = onProgressChangeListener;
    }
}

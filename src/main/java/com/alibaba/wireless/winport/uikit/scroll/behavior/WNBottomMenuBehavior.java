/*
 * Slides a bottom view out as content scrolls one way and back in as it scrolls the other. It does
 * this by summing vertical nested-scroll distance since the last change of direction.
 * onStartNestedScroll accepts only vertical scrolls, and onNestedPreScroll then accumulates dy and
 * starts the hide or show animation. Each animation starts the opposite one when it is cancelled,
 * and a direction change cancels whichever animation is running.
 */
package com.alibaba.wireless.winport.uikit.scroll.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class WNBottomMenuBehavior extends CoordinatorLayout.Behavior<View> {

    private int DURATION = 800;

    /**
     * Signed sum of dy, in pixels, since the scroll direction last flipped.
     */
    private int sinceDirectionChange;
    private Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    public WNBottomMenuBehavior() {
        super();
    }

    public WNBottomMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final View child,
                                  final View target, final int dx, final int dy, final int[] consumed) {

        // A flip cancels the running animation, whose cancel handler starts the opposite slide,
        // and the count restarts from zero.
        if ((dy > 0 && sinceDirectionChange < 0) || (dy < 0 && sinceDirectionChange > 0)) {
            child.animate().cancel();
            sinceDirectionChange = 0;
        }

        sinceDirectionChange += dy;

        // For example, a 120 px child hides once dy sums past 120 while it is visible. It shows
        // again only when the sum goes negative and the child is GONE.
        if (sinceDirectionChange > child.getHeight() && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (sinceDirectionChange < 0 && child.getVisibility() == View.GONE) {
            show(child);
        }

    }

    private void hide(final View view) {
        if (view == null) {
            return;
        }
        // Translating by the view's own height moves it just below its resting place over 800 ms.
        // The view becomes GONE only when the animation ends.
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(INTERPOLATOR).setDuration(DURATION);
        animator.setListener(new WNAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                show(view);
            }
        });
        animator.start();
    }

    private void show(final View view) {
        if (view == null) {
            return;
        }
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(DURATION);
        animator.setListener(new WNAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The view is made visible at the start so that the slide back in can be seen.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(view);
            }
        });
        animator.start();
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final View child, final View directTargetChild,
                                       final View target, final int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}

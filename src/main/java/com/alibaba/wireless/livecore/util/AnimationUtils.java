/*
 * Plays one-shot view animations that show and hide goods, coupon and speed-offer views. The goods
 * and speed-offer variants take the offset between two views from their window coordinates, so a
 * view shrinks and fades toward another view when closing, or grows out of it when opening.
 * Visibility is switched in the listeners: show animations make the view VISIBLE as they start,
 * and close animations set it GONE when they end. Each animation lasts 500 ms.
 */
package com.alibaba.wireless.livecore.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    /**
     * Both views should already be laid out, because the offset uses their current window
     * positions; if either view is null, nothing happens.
     */
    public static void startGoodsCloseAnimation(final View v, View startView) {
        if (v == null || startView == null) {
            return;
        }
        //动画开始的位置
        int[] parentLocation = new int[2];
        int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        v.getLocationInWindow(parentLocation);

        // Passing true makes the children share the set's interpolator, so the one interpolator
        // set below drives alpha, scale and translation alike.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        // Shrinks to nothing around a pivot at 10% of the view's width and height, near its
        // top-left corner.
        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.1f);
        // Moves v from its own place by the window distance to startView; for example, startView
        // at (40, 900) and v at (200, 300) give an end delta of (-160, 600).
        TranslateAnimation xTrans = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, startLocation[0] - parentLocation[0],
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, (startLocation[1] - parentLocation[1]));
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(xTrans);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view once the motion ends; no fill-after is set, so without this it
                // would reappear at its old place.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animationSet);
    }

    /**
     * Mirror of the close animation, with the parameter order swapped: v starts at startView's
     * offset, fully transparent and at zero scale, and ends at its own place.
     */
    public static void startGoodsShowAnimation(View startView, final View v) {
        if (v == null || startView == null) {
            return;
        }
        //动画开始的位置
        int[] parentLocation = new int[2];
        int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        v.getLocationInWindow(parentLocation);

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        // The pivot sits at 10% of the width and 90% of the height, near the bottom-left corner.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.9f);
        TranslateAnimation xTrans = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, startLocation[0] - parentLocation[0],
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, (startLocation[1] - parentLocation[1]),
                TranslateAnimation.ABSOLUTE, 0);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(xTrans);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // v is made visible as the animation starts, so the growth can be seen even if the
                // view was hidden before.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animationSet);
    }

    /**
     * Slides the view in from the left; there is no null check, so view must not be null.
     */
    public static void startCouponsShowAnimation(final View view) {

        // Starts shifted left by one full width of the view (-1 relative to self) and ends at its
        // layout position.
        TranslateAnimation xTrans = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        // Keeps the final transform in place after the animation ends.
        xTrans.setFillAfter(true);
        xTrans.setDuration(500);
        xTrans.setInterpolator(new AccelerateDecelerateInterpolator());
        xTrans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(xTrans);
    }

    /**
     * Fades the view out and sets it GONE at the end; unlike the goods variants, there is no null
     * check and no movement.
     */
    public static void startCouponsCloseAnimation(final View view) {

        AlphaAnimation alpha = new AlphaAnimation(1, 0);

        alpha.setDuration(500);
        alpha.setInterpolator(new AccelerateInterpolator());

        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(alpha);
    }
    /**
     * Same animation as startGoodsCloseAnimation: v fades and shrinks toward its top-left pivot
     * while moving onto startView, then is set GONE.
     */
    public static void startSpeedOfferCloseAnimation(final View v, View startView) {
        if (v == null || startView == null) {
            return;
        }
        //动画开始的位置
        int[] parentLocation = new int[2];
        int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        v.getLocationInWindow(parentLocation);

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.1f);
        TranslateAnimation xTrans = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, startLocation[0] - parentLocation[0],
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, (startLocation[1] - parentLocation[1]));
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(xTrans);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(animationSet);
    }
}

package com.alibaba.wireless.winport.uikit.scroll.behavior;

import android.animation.Animator;

/**
 * An animator listener whose callbacks do nothing, so a caller overrides only those it needs.
 */
public abstract class WNAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

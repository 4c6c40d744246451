package com.alibaba.wireless.mvvm.anim.ease.manager;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * The ease curves a bound animation can name.
 */
public enum EaseType {
    Linear(new LinearInterpolator()),
    EaseIn(new AccelerateInterpolator()),
    EaseOut(new DecelerateInterpolator()),
    EaseInOut(new AccelerateDecelerateInterpolator()),
    Bounce(new BounceInterpolator()),
    Overshoot(new OvershootInterpolator());

    private final TimeInterpolator interpolator;

    EaseType(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }
}

package com.alibaba.wireless.mvvm.anim.ease.manager;

import android.view.View;

/**
 * An ease animation of a view: its curve and length; play runs it on a view.
 */
public class BaseEaseAnimate {
    private final EaseType type;
    private long duration = 300;

    public BaseEaseAnimate(EaseType type) {
        this.type = type;
    }

    public BaseEaseAnimate duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Fades and scales the view in along the curve.
     */
    public void play(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(0f);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration)
                .setInterpolator(type.getInterpolator()).start();
    }
}

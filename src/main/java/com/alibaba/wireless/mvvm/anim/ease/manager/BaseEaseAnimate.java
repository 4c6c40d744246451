package com.alibaba.wireless.mvvm.anim.ease.manager;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An ease animation of a view: its curve and length; play runs it on a view. A subclass puts its
 * own animators into the proxy in prepare; without them the view fades and scales in.
 */
public class BaseEaseAnimate {
    private final EaseType type;
    private long duration = 300;
    private final AnimatorSet easeAnimateProxy = new AnimatorSet();

    public BaseEaseAnimate() {
        this(EaseType.EaseOut);
    }

    public BaseEaseAnimate(EaseType type) {
        this.type = type;
    }

    protected void prepare(View ease) {
    }

    protected AnimatorSet getEaseAnimateProxy() {
        return easeAnimateProxy;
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
        prepare(view);
        if (!easeAnimateProxy.getChildAnimations().isEmpty()) {
            easeAnimateProxy.setDuration(duration);
            easeAnimateProxy.setInterpolator(type.getInterpolator());
            easeAnimateProxy.start();
            return;
        }
        view.setAlpha(0f);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration)
                .setInterpolator(type.getInterpolator()).start();
    }
}

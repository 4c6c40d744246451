package com.alibaba.wireless.widget.view;

import android.view.View;
import android.view.animation.Animation.AnimationListener;

/**
 * A view that plays an enter animation when it shows and an exit animation when it is dismissed.
 * A resource id of 0 means no animation.
 */
public interface IAnimationView {

    void startAnimation(IAnimationView animSource, View contentView, boolean isDismiss);

    void setAnimation(int inAnimResId, int outAnimResId);

    void setAnimation(int inAnimResId, int outAnimResId, AnimationListener inAnimListener, AnimationListener outAnimListener);

    void setAnimationIn(int inAnimResId);

    void setAnimationInListener(AnimationListener inAnimListener);

    void setAnimationOut(int outAnimResId);

    int getAnimationIn();

    int getAnimationOut();

    AnimationListener getAnimationListenerIn();

    AnimationListener getAnimationListenerOut();
}

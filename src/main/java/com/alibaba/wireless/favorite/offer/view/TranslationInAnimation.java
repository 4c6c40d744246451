/*
 * Slides a view down into place. prepare queues a translationY animation on the ease proxy that
 * runs from minus the view's height to zero.
 */
package com.alibaba.wireless.favorite.offer.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TranslationInAnimation extends BaseEaseAnimate {

    @Override
    protected void prepare(View ease) {
        getEaseAnimateProxy().playTogether(
                ObjectAnimator.ofFloat(ease, "translationY", new float[]{ -ease.getHeight(), 0f}));
    }

}

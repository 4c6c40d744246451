package com.alibaba.wireless.detail.anim;

import android.animation.TypeEvaluator;

/** Works out the state between two keyframes at a fraction of the way. */
public abstract class AnimEvaluator implements TypeEvaluator<State> {

    @Override
    public abstract State evaluate(float fraction, State startValue, State endValue);
}

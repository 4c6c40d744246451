package com.alibaba.wireless.compute.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

/**
 * Dinamic "dacuAnimationView": a looping Lottie animation in an interaction bar.
 */
public class AnimationViewConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        LottieAnimationView view = new LottieAnimationView(context, attributeSet);
        view.setRepeatCount(-1);
        return view;
    }
}

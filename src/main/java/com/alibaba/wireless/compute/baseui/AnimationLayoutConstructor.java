package com.alibaba.wireless.compute.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

/**
 * Dinamic "AnimationLayout": the frame that holds an interaction bar's animated children.
 */
public class AnimationLayoutConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new FrameLayout(context, attributeSet);
    }
}

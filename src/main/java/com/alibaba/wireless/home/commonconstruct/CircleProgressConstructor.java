package com.alibaba.wireless.home.commonconstruct;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

/**
 * The home templates' "HCircleProgress" node: a ring progress bar.
 */
public class CircleProgressConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new ProgressBar(context, attributeSet);
    }
}

package com.alibaba.wireless.home.commonconstruct;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

/**
 * The home templates' "HScrollViewIcons" node: a row of icons that scrolls sideways.
 */
public class HScrollViewIconsConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context, attributeSet);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout icons = new LinearLayout(context);
        icons.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(icons);
        return scrollView;
    }
}

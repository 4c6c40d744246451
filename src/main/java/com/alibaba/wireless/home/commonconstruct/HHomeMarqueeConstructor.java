package com.alibaba.wireless.home.commonconstruct;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

/**
 * The home templates' "HHomeMarquee" node: one line of text that scrolls when it does not fit.
 */
public class HHomeMarqueeConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        TextView textView = new TextView(context, attributeSet);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
        return textView;
    }
}

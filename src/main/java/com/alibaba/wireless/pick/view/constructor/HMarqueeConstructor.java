package com.alibaba.wireless.pick.view.constructor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.constructor.DTextViewConstructor;

/**
 * Dinamic "HMyMarquee": a one-line text that scrolls sideways when it is longer than its box.
 */
public class HMarqueeConstructor extends DTextViewConstructor {
    @Override
    public View initializeView(String viewType, Context viewContext, AttributeSet viewAttrs) {
        TextView view = (TextView) super.initializeView(viewType, viewContext, viewAttrs);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        // A marquee only runs on a selected view.
        view.setSelected(true);
        return view;
    }
}

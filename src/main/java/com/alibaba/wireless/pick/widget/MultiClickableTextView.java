/*
 * A TextView subclass whose four constructors only pass through to TextView. The clickable
 * segments are set from outside by MultiClickableTextViewSync, which works on any TextView.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 支持多点击事件的TextView
 */
public class MultiClickableTextView extends TextView {
    public MultiClickableTextView(Context context) {
        super(context);
    }

    public MultiClickableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiClickableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Like the TextView constructor it calls, this form needs API level 21 or higher.
     */
    public MultiClickableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

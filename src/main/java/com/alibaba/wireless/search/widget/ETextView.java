/*
 * Shows text with reshaped line heights: setCustomText covers the whole text with one
 * ExcludeInnerLineSpaceSpan, built from the current text size and the ratio stored by
 * setLineSpacingRatio, then calls setText. The ratio must therefore be set before setCustomText
 * for it to apply.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 *
 * 1.可以处理正常的textview里的lineSpacingMultiplier
 * 2.减去描述符的空间
 *
 */
public class ETextView extends TextView {

    /**
     * Stays 0 until setLineSpacingRatio is called; the span treats any value below 1 as an extra
     * 0.2 of the text size.
     */
    private float spacing;

    public ETextView(final Context context) {
        super(context);
    }

    public ETextView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLineSpacingRatio(float spacing) {
        this.spacing = spacing;
    }

    public void setCustomText(final CharSequence text) {
        if (text == null) {
            return;
        }
        final int textSize = (int) getTextSize();
        SpannableStringBuilder builder;
        // A SpannableStringBuilder argument is marked in place, so the caller's own builder also
        // carries the span.
        if (text instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) text;
            builder.setSpan(new ExcludeInnerLineSpaceSpan(textSize, spacing), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new ExcludeInnerLineSpaceSpan(textSize, spacing), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}

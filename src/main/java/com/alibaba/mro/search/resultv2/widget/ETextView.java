/*
 * A TextView whose content is set through setCustomText. That method wraps the content in a
 * SpannableStringBuilder and covers it with one ExcludeInnerLineSpaceSpan, built from the current
 * text size and the stored spacing ratio. Call setTextSize and setLineSpacingRatio first, because
 * both values are read when the span is created.
 */
package com.alibaba.mro.search.resultv2.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.search.widget.ExcludeInnerLineSpaceSpan;

public class ETextView extends TextView {
    /**
     * Line spacing ratio; it stays 0 until setLineSpacingRatio is called.
     */
    private float spacing;

    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLineSpacingRatio(float spacing) {
        this.spacing = spacing;
    }

    /**
     * Null is ignored and the current text is kept. A SpannableStringBuilder passed in is changed
     * in place rather than copied.
     */
    public void setCustomText(CharSequence charSequence) {
        if (charSequence == null) {
            return ;
        }
        int textSize = (int)getTextSize();
        SpannableStringBuilder spannableStringBuilder = null;
        if (charSequence instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder)charSequence;
            spannableStringBuilder.setSpan(new ExcludeInnerLineSpaceSpan(textSize, spacing), 0, charSequence.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder = new SpannableStringBuilder(charSequence);
            spannableStringBuilder.setSpan(new ExcludeInnerLineSpaceSpan(textSize, spacing), 0, charSequence.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
       setText(spannableStringBuilder);
    }

}

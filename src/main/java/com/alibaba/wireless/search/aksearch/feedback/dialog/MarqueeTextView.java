/*
 * A TextView that always reports itself as focused, so TextView logic that checks isFocused(),
 * such as marquee scrolling, behaves as if the view held focus even when it does not.
 */
package com.alibaba.wireless.search.aksearch.feedback.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 始终视为已获得焦点的TextView
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isFocused() {
        // Returns true whatever the real focus state is, so focus-dependent behaviour never stops
        // when focus moves elsewhere.
        return true;
    }
}

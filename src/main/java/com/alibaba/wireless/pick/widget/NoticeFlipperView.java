package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Flips through the notice texts one at a time; a single text stays still.
 */
public class NoticeFlipperView extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;

    public NoticeFlipperView(Context context) {
        super(context);
    }

    public NoticeFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(List<?> texts) {
        stopFlipping();
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (Object text : texts) {
            TextView item = new TextView(getContext());
            item.setSingleLine(true);
            item.setText(text == null ? "" : text.toString());
            addView(item);
        }
        if (getChildCount() > 1) {
            setFlipInterval(FLIP_INTERVAL);
            startFlipping();
        }
    }
}

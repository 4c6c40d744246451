package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows at most COLLAPSED_LINES lines; with the suffix trigger on, a tap expands it to
 * the full text and a second tap collapses it again.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;

    private boolean mSuffixTrigger;
    private boolean mExpanded;

    public CollapsibleTextView(Context context) {
        super(context);
        init();
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    public void setFullString(String text) {
        mExpanded = false;
        setMaxLines(COLLAPSED_LINES);
        setText(text);
    }

    public void setSuffixTrigger(boolean suffixTrigger) {
        mSuffixTrigger = suffixTrigger;
    }

    @Override
    public void onClick(View v) {
        if (mSuffixTrigger) {
            mExpanded = !mExpanded;
            setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        }
    }
}

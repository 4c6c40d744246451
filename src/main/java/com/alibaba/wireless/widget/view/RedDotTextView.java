/*
 * A title TextView with a RedDot badge next to it, inflated from one layout. initViews must find a
 * RedDot under the badge id. The three public methods pass text, size and unread count to those
 * two children.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;

public class RedDotTextView extends LinearLayout {
    private TextView title;
    private RedDot redDot;

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wave_red_dot_textview, this);
        initViews();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.ww_red_dot_textview_title);
        redDot = (RedDot) findViewById(R.id.ww_red_dot_textview_red_dot);
    }

    public void setText(String text) {
        title.setText(text);
    }

    /**
     * broadcomming is passed as showNum: true shows the digits, and false shows the small dot.
     */
    public void setUnReadNum(int num, boolean broadcomming) {
        redDot.setNum(num, broadcomming);
    }

    /**
     * size is always read as scaled pixels (sp), whatever the caller's unit.
     */
    public void setTextSize(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}

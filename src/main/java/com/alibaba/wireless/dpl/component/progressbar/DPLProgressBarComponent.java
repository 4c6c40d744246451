/*
 * A vertical, horizontally centred LinearLayout that wraps a single SolidProgressBar. It reads the
 * bar's width and height from the DPLProgressBar attributes and default style, falling back to
 * 50dp by 10dp when they are absent. The same attributes and style are handed to the inner bar,
 * which reads its colours from them. Callers reach the bar through getSolidProgressBar to set max
 * and progress.
 */
package com.alibaba.wireless.dpl.component.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.progressbar.biz.SolidProgressBar;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 进度条组件
 *
 */
public class DPLProgressBarComponent extends LinearLayout {

    private SolidProgressBar mSolidProgressBar;

    public DPLProgressBarComponent(Context context) {
        this(context, null);
    }

    public DPLProgressBarComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLProgressBarComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        // The same attrs and defStyleAttr are later passed to the child, so both reads use one
        // source.
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.DPLProgressBar,
                        defStyleAttr,
                        R.style.Base_Widget_Design_DPLProgressBar);
        int width = a.getDimensionPixelSize(R.styleable.DPLProgressBar_progressWidth, DisplayUtil.dipToPixel(50f));
        int height = a.getDimensionPixelSize(R.styleable.DPLProgressBar_progressHeight, DisplayUtil.dipToPixel(10f));
        // Recycled before the child is built, because the child obtains its own TypedArray.
        a.recycle();

        mSolidProgressBar = new SolidProgressBar(context, attrs, defStyleAttr);
        // These are LinearLayout params, matching this layout, which is the bar's parent.
        mSolidProgressBar.setLayoutParams(new LayoutParams(width, height));
        addView(mSolidProgressBar);
    }

    public SolidProgressBar getSolidProgressBar() {
        return mSolidProgressBar;
    }
}

/*
 * A LinearLayout whose height is always three quarters of the screen height.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DisplayUtil;

public class TagFactoryLayout extends LinearLayout {
    public TagFactoryLayout(Context context) {
        super(context, null, 0);
    }

    public TagFactoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TagFactoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with an EXACTLY spec, so the parent's height limit is
        // ignored, while the width spec passes through unchanged; a screen height of 2000 gives
        // 1500.
        int hms = MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenHeight() * 3 / 4, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hms);
    }
}

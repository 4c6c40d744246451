/*
 * Line-height span that resizes every line to the given height plus a spacing share of it, keeping
 * the descent's share of the font metrics.
 */
package com.alibaba.wireless.search.widget;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 *创建一个统一换行间距比的span,这是一个近似的span,还需要在外层给textView设置一个适当的extraSpace和乘数.
 * 1. android设置行间距时,行间距是在各行下方添加的距离,即并不是将各行内容垂直居中,而是靠上排列，因此观察到末行下方的空间是行间距一半的大小,因此测量自身body大小时应减去额外的高度.
 * 2. 希望的效果应该是各行内容垂直居中分布
 */
public class ExcludeInnerLineSpaceSpan implements LineHeightSpan {

    private final int mHeight;
    private float spacing = 1.2f;

    /**
     * @param height the line height, in pixels
     */
    public ExcludeInnerLineSpaceSpan(int height) {
        mHeight = height;
    }

    public ExcludeInnerLineSpaceSpan(int height, float lineSpacingRatio) {
        mHeight = height;
        this.spacing = lineSpacingRatio;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int v, Paint.FontMetricsInt fm) {
        final int size = fm.descent - fm.ascent;
        if (size <= 0) {
            return;
        }
        // With mHeight 40 and spacing 1.5 the target is 40 + 20 = 60; any spacing under 1, such as
        // 0, adds 0.2 instead, giving 40 + 8 = 48.
        int newSize = mHeight + (int) (mHeight * (spacing >= 1.0f ? (spacing - 1) : 0.2));
        float ratio = newSize * 1.0f / size;
        // For descent 10 and ascent -30 (size 40) with target 60, the ratio is 1.5, so descent
        // becomes 15 and ascent 15 - 60 = -45.
        fm.descent = Math.round(fm.descent * ratio);
        fm.ascent = fm.descent - newSize;
    }

}

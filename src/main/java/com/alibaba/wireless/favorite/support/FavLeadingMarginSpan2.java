/*
 * Text span that indents the first lines of a paragraph by a fixed pixel margin and draws nothing
 * in that margin.
 */
package com.alibaba.wireless.favorite.support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class FavLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {

    private int margin;
    private int lines;

    /**
     * Takes the line count first and the indent second.
     */
    public FavLeadingMarginSpan2(int lines, int indent) {
        this.margin = indent;
        this.lines = lines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (first) {
            return margin;
        } else {
            return 0;
        }
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout l) {

    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }
}

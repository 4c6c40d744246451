// Stand-in for the UI kit's IndicatorView (com.taobao.uikit.component): the page dots under a
// pager, one per page with the current one filled.
package com.taobao.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotal;
    private int mIndex;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTotal(int total) {
        mTotal = total;
        invalidate();
    }

    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    /** follows the pager it sits under: the page scrolled to becomes the current one */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setIndex(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        for (int i = 0; i < mTotal; i++) {
            mPaint.setColor(i == mIndex ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(radius + i * radius * 3, radius, radius, mPaint);
        }
    }
}

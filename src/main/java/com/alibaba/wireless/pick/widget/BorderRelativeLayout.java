/*
 * A LinearLayout that can draw a left, right and bottom border over its children, leaving the top
 * open. The three-argument constructor reads the border color, stroke width and the top offset of
 * the side lines from XML attributes, falling back to white, 6dp and 35dp minus one pixel. The
 * Paint is built once from those values. At runtime, setShowBorder and setBorderColor change state
 * and call invalidate only when the value differs, so repeated equal calls cause no redraw.
 */
package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

public class BorderRelativeLayout extends LinearLayout {
    private static final int DEFAULT_BORDER_WIDTH = DisplayUtil.dipToPixel(6f);
    /**
     * Y position where the left and right lines begin; the bottom line always spans the full width
     * at the bottom edge.
     */
    private static final int DEFAULT_VERTICAL_BORDER_MARGIN_TOP = DisplayUtil.dipToPixel(35f) - 1;

    /**
     * Starts false and has no XML attribute, so nothing is drawn until setShowBorder(true) is
     * called.
     */
    private boolean isShowBorder;
    //边框的颜色
    private int borderColor;
    private int borderWidth;
    private int verticalBorderMarginTop;

    private Paint mPaint;

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The one- and two-argument constructors pass null attrs, in which case every value below
        // takes its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderRelativeLayout);
        borderColor = typedArray.getColor(R.styleable.BorderRelativeLayout_borderColor, Color.WHITE);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderRelativeLayout_borderWidth, DEFAULT_BORDER_WIDTH);
        verticalBorderMarginTop = typedArray.getDimensionPixelSize(R.styleable.BorderRelativeLayout_verticalBorderMarginTop, DEFAULT_VERTICAL_BORDER_MARGIN_TOP);
        typedArray.recycle();

        // Must run after the attributes are read, because the paint takes borderColor and
        // borderWidth at this point.
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(borderColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border lines sit on top of them.
        super.dispatchDraw(canvas);
        // The lines run along x=0, x=getWidth() and y=getHeight(), so roughly half of each
        // stroke's width falls outside the view's bounds.
        if (isShowBorder) {
            //左边框
            canvas.drawLine(0, verticalBorderMarginTop, 0, getHeight(), mPaint);
            //右边框
            canvas.drawLine(getWidth(), verticalBorderMarginTop, getWidth(), getHeight(), mPaint);
            //底边框
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
        }
    }

    public void setShowBorder(boolean isShow) {
        // Equal values return early, which avoids a needless redraw.
        if (isShow != isShowBorder) {
            isShowBorder = isShow;
            invalidate();
        }
    }

    public void setBorderColor(@ColorInt int color) {
        if (color != borderColor) {
            borderColor = color;
            // The paint must be updated too, since dispatchDraw reads only mPaint, not
            // borderColor.
            mPaint.setColor(color);
            invalidate();
        }
    }
}

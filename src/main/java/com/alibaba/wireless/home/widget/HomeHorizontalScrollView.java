/*
 * HorizontalScrollView that hides the platform scroll bar and draws its own instead. The bar is a
 * fixed-width track centered near the bottom, with a thumb whose length and position follow the
 * scroll extent, range and offset. onDraw recomputes the track bounds on every draw, then sizes
 * the thumb from those three measures. The color setters only change fields read at the next draw,
 * and none of them calls invalidate.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.HorizontalScrollView;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

public class HomeHorizontalScrollView extends HorizontalScrollView {
    // track color
    private int scrollBarTrackColor = 0xFFD4D8DE;
    // thumb color
    private int scrollBarThumbColor = 0xFFFF6D2A;
    private RectF scrollBarRectF = new RectF();
    private RectF thumbRectF = new RectF();
    // scrollBar magin bottom
    private int scrollBarMarginBottom = DisplayUtil.dipToPixel(5);
    // scrollBar height、width、radiis
    private int scrollBarWidth;
    private int scrollBarHeight;
    private float radii;
    private Paint rectPaint;

    public HomeHorizontalScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        scrollBarWidth = ScreenTool.getPx(context, "24", -1);
        scrollBarHeight = ScreenTool.getPx(context, "2", -1);
        // A zero radius gives square corners.
        radii = ScreenTool.getPx(context, "0", -1);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * An unparseable color string keeps the previous color, and the same holds for the thumb
     * setter.
     */
    public void setScrollBarTrackColor(String colorStr) {
        try {
            scrollBarTrackColor = Color.parseColor(colorStr);
        } catch (Throwable e) {

        }
    }

    public void setScrollBarThumbColor(String colorStr) {
        try {
            scrollBarThumbColor = Color.parseColor(colorStr);
        } catch (Throwable e) {

        }
    }

    /**
     * Transparent colors hide the bar without changing any bounds. visibleTrackColor later
     * restores only the track, so the thumb stays transparent.
     */
    public void invisibleScrollBar() {
        scrollBarTrackColor = Color.TRANSPARENT;
        scrollBarThumbColor = Color.TRANSPARENT;
    }

    public void visibleTrackColor() {
        scrollBarTrackColor = 0xFFD4D8DE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setHorizontalScrollBarBounds();
        rectPaint.setColor(scrollBarTrackColor);
        canvas.drawRoundRect(scrollBarRectF, radii, radii, rectPaint);
        int range = computeHorizontalScrollRange();
        int offset = computeHorizontalScrollOffset();
        int extend = computeHorizontalScrollExtent();
        // Scales the visible share onto the track. For example, extent 1000 and range 2500 on a 72
        // px track give round(28.8) = 29 px.
        float barLength = Math.round(extend * scrollBarRectF.width() / range);
        float visualDistance = scrollBarRectF.width() - barLength;
        // Moves the thumb across the remaining track in proportion to the scroll. Continuing the
        // example, offset 750 gives round(43 × 750 / 1500) = 22. When the range equals the extent,
        // 0/0 yields NaN, Math.round turns it into 0, and the thumb fills the track.
        float visualOffset = Math.round(visualDistance * offset / (range - extend));
        thumbRectF.set(scrollBarRectF.left + visualOffset, scrollBarRectF.top,
                scrollBarRectF.left + visualOffset + barLength, scrollBarRectF.bottom);
        rectPaint.setColor(scrollBarThumbColor);
        canvas.drawRoundRect(thumbRectF, radii, radii, rectPaint);
    }

    private void setHorizontalScrollBarBounds() {
        int w = getRight() - getLeft();
        int h = getBottom() - getTop();
        scrollBarRectF.top = h - scrollBarHeight - scrollBarMarginBottom;
        // Adds scrollX because the canvas in onDraw is already shifted by the scroll, which keeps
        // the bar centered in the visible area.
        scrollBarRectF.left = (w - scrollBarWidth) / 2 + getScrollX();
        scrollBarRectF.right = scrollBarRectF.left + scrollBarWidth;
        scrollBarRectF.bottom = h - scrollBarMarginBottom;
    }

}

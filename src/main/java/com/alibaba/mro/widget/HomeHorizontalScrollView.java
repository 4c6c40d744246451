/*
 * Replaces the platform scroll bar with a fixed-width track centered at the bottom of the view and
 * a thumb inside it, whose width and position follow the scroll range, offset and extent. onDraw
 * recomputes the track bounds every frame, then draws track and thumb with one shared paint. Both
 * colors can be set from color strings.
 */
package com.alibaba.mro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.HorizontalScrollView;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

public class HomeHorizontalScrollView extends HorizontalScrollView{

    private Paint rectPaint;
    private RectF scrollBarRectF;
    private RectF thumbRectF;
    private float radii;
    private int scrollBarTrackColor = -2828066;
    private int scrollBarThumbColor = -37590;
    private int scrollBarMarginBottom ;
    //实际显示高度
    private int scrollBarHeight;
    private int scrollBarWidth;

    public HomeHorizontalScrollView(Context context) {
        super(context);

        scrollBarRectF = new RectF();
        thumbRectF = new RectF();
        scrollBarMarginBottom = DisplayUtil.dipToPixel(2);

        // The built-in bar is disabled, so only the bar drawn in onDraw shows.
        setHorizontalScrollBarEnabled(false);
        scrollBarWidth = ScreenTool.getPx(context, "24", -1);
        scrollBarHeight = ScreenTool.getPx(context, "2", -1);
        radii = ScreenTool.getPx(context, "0", -1);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * An unparsable string leaves the previous color; no redraw is requested here.
     */
    public void setScrollBarTrackColor(String color){
        try {
            scrollBarTrackColor = Color.parseColor(color);
        }catch (Throwable e){}
    }

    public void setScrollBarThumbColor(String color){
        try {
            scrollBarThumbColor = Color.parseColor(color);
        }catch (Throwable e){}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算HorizontalScrollBar的位置
        setHorizontalScrollBarBounds();

        // 画底部track
        rectPaint.setColor(scrollBarTrackColor);
        canvas.drawRoundRect(scrollBarRectF, radii, radii, rectPaint);

        // Example: a 72 px track, range 1000, extent 360, offset 320 give a thumb width of
        // round(360*72/1000) = 26 and a position of round(46*320/640) = 23.
        int scrollRange = computeHorizontalScrollRange();
        int scrollOffset = computeHorizontalScrollOffset();
        int scrollExtent = computeHorizontalScrollExtent();

        // 计算滑块的大小和滚动距离
        float thumbWidth = Math.round(scrollExtent * scrollBarRectF.width() / scrollRange);
        int thumbPos = Math.round((scrollBarRectF.width() - thumbWidth) * scrollOffset
                / (scrollRange - scrollExtent));

        // 画滑块
        thumbRectF.set(scrollBarRectF.left + thumbPos, scrollBarRectF.top,
                scrollBarRectF.left + thumbPos + thumbWidth, scrollBarRectF.bottom);
        rectPaint.setColor(scrollBarThumbColor);
        canvas.drawRoundRect(thumbRectF, radii, radii, rectPaint);
    }

    private void setHorizontalScrollBarBounds() {

        // HorizontalScrollBar的实际区域
        int right = getRight() - getLeft();
        int bottom = getBottom() - getTop();

        // 这里scrollBarHeight是实际显示高度
        scrollBarRectF.top = bottom - scrollBarHeight - scrollBarMarginBottom;
        // The canvas draws in content coordinates, so adding getScrollX keeps the track centered
        // on screen while scrolling.
        scrollBarRectF.left = getScrollX() + (right - scrollBarWidth) / 2;
        scrollBarRectF.right = scrollBarRectF.left + scrollBarWidth;
        // The track sits scrollBarMarginBottom above the bottom edge and is scrollBarHeight tall.
        scrollBarRectF.bottom = bottom - scrollBarMarginBottom;
    }
}

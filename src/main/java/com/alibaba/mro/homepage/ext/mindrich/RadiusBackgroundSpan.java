/*
 * Draws a run of text on a filled rounded rectangle that is as wide as the text plus left and
 * right padding. Each constructor fills a RadiusConfig with padding defaults based on the largest
 * corner radius. getSize stores the measured width in mSize, and draw uses it for the right edge,
 * so draw depends on getSize having run first. Corners whose radius is zero or less are squared
 * off by painting an mRadius-sized rectangle over them.
 */
package com.alibaba.mro.homepage.ext.mindrich;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

/**
 * 圆角带底色带文本
 */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private int mTextColor;
    private int mColor;
    /**
     * Width from the last getSize call, including both paddings; draw reads it to place the right
     * edge.
     */
    private int mSize;
    private int mRadius;
    private RadiusConfig radiusConfig;

    public RadiusBackgroundSpan(int color, int radius) {
        mColor = color;
        mRadius = radius;
        radiusConfig = RadiusConfig.all(radius, radius, radius, radius);
        radiusConfig
                .setLeftPadding(mRadius)
                .setRightPadding(mRadius)
                .setTopPadding(mRadius / 2)
                .setBottomPadding(mRadius / 2);
    }

    public RadiusBackgroundSpan(int color, RadiusConfig config, int textColor) {
        mColor = color;
        mTextColor = textColor;
        radiusConfig = config;
        // The largest of the four corners serves as both the round-rect radius and the size of the
        // corner patches, e.g. corners 8, 8, 0, 0 give mRadius 8.
        mRadius = radiusConfig.getMaxRadius();
        // 间距 有设置就用设置的值，未设置（<=0）时左右用最大半径，上下用最大半径的一半
        // 然后测量会加上padding值。
        int leftPadding = config.getLeftPadding() <= 0 ? mRadius : config.getLeftPadding();
        int rightPadding = config.getRightPadding() <= 0 ? mRadius : config.getRightPadding();
        // Example: max radius 8 with no paddings set gives left and right 8, top and bottom 4.
        // These values are written back into the caller's config object.
        int topPadding = config.getTopPadding() <= 0 ? mRadius / 2 : config.getTopPadding();
        int bottomPadding = config.getBottomPadding() <= 0 ? mRadius / 2 : config.getBottomPadding();
        radiusConfig
                .setLeftPadding(leftPadding)
                .setRightPadding(rightPadding)
                .setTopPadding(topPadding)
                .setBottomPadding(bottomPadding);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int padding = radiusConfig.getLeftPadding() + radiusConfig.getRightPadding();
        // The float text width is truncated after the padding is added, e.g. padding 16 plus text
        // 50.7 gives 66.
        mSize = (int) (padding + paint.measureText(text, start, end));
        return mSize;
    }

    /**
     * 绘制
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A textColor of 0 falls back to the paint's current color, which is also restored before
        // the text is drawn.
        int color = (mTextColor == 0) ? paint.getColor() : mTextColor;
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        Log.d("pyt", y + "");
        float left = x;
        float right = left + mSize;
        // The box runs from the ascent minus the top padding to the descent plus the bottom
        // padding, measured from the baseline y. Both edges and the text baseline below are
        // shifted up by the same 4 px, so the text stays centred in the box.
        float topVal = y + paint.ascent() - radiusConfig.getTopPadding() - 4;
        float bottomVal = y + paint.descent() + radiusConfig.getBottomPadding() - 4;
        RectF rect = new RectF(left, topVal, right, bottomVal);
        // All four corners are first rounded with mRadius. The patches below then square off each
        // corner configured at zero or less.
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        // 左上角
        if (radiusConfig.getTopLeftRadius() <= 0) {
            RectF rect1 = new RectF(left, topVal, left + mRadius, topVal + mRadius);
            canvas.drawRect(rect1, paint);
        }
        // 右上角
        if (radiusConfig.getTopRightRadius() <= 0) {
            RectF rect1 = new RectF(right - mRadius, topVal, right, topVal + mRadius);
            canvas.drawRect(rect1, paint);
        }
        // 左下角
        if (radiusConfig.getBottomLeftRadius() <= 0) {
            RectF rect1 = new RectF(left, bottomVal - mRadius, left + mRadius, bottomVal);
            canvas.drawRect(rect1, paint);
        }
        // 右下角
        if (radiusConfig.getBottomRightRadius() <= 0) {
            RectF rect1 = new RectF(right - mRadius, bottomVal - mRadius, right, bottomVal);
            canvas.drawRect(rect1, paint);
        }
        // The paint color is reset before the text is drawn, so the text does not take the
        // background color and the caller's paint is left with its text color.
        paint.setColor(color);
        canvas.drawText(text, start, end, x + radiusConfig.getLeftPadding(), y - 4, paint);
    }
}

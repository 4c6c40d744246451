/*
 * Draws a run of text on a filled background whose corners can each be rounded or square. The
 * span's width comes from getSize: the text width plus the left and right paddings of a
 * RadiusConfig. draw reuses that stored width for the background. The background is one rounded
 * rectangle at the largest corner radius, with square patches over each corner whose radius is 0
 * or less; the text is then drawn inset by the left padding.
 */
package com.alibaba.wireless.search.widget.mindrich;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

public class RadiusBackgroundSpan extends ReplacementSpan {
    //bg color
    private int mColor;

    //radius of 4 corner
    private int mRadius;

    //text color
    private int mTextColor;

    //width of span
    private int mSize;

    /**
     * Corner radii and the paddings in use; both constructors fill in the paddings before getSize
     * or draw reads them.
     */
    private RadiusConfig radiusConfig;

    /**
     * Uniform corners: side paddings equal the radius and top and bottom paddings are half of it,
     * so radius 8 gives 8, 8, 4, 4. Text color stays 0, so draw uses the paint's own color.
     */
    public RadiusBackgroundSpan(int color, int radius) {
        this.mColor = color;
        this.mRadius = radius;
        radiusConfig = RadiusConfig.all(mRadius, mRadius, mRadius, mRadius);
        radiusConfig
                .setLeftPadding(mRadius)
                .setRightPadding(mRadius)
                .setTopPadding(mRadius / 2)
                .setBottomPadding(radius / 2);
    }

    /**
     * Uses the largest corner of the config as the drawn radius. Each padding of 0 or less becomes
     * that radius for the sides, or half of it for top and bottom. The passed config object is
     * updated in place. Example: onlyTop(6) with no paddings gives radius 6 and paddings 6, 6, 3,
     * 3.
     */
    public RadiusBackgroundSpan(int color, RadiusConfig radiusConfig, int textColor) {
        this.mColor = color;
        this.mTextColor = textColor;

        this.radiusConfig = radiusConfig;
        mRadius = radiusConfig.getMaxRadius();

        int leftPadding = radiusConfig.getLeftPadding() <= 0 ? mRadius : radiusConfig.getLeftPadding();
        int rightPadding = radiusConfig.getRightPadding() <= 0 ? mRadius : radiusConfig.getRightPadding();
        int topPadding = radiusConfig.getTopPadding() <= 0 ? mRadius / 2 : radiusConfig.getTopPadding();
        int bottomPadding = radiusConfig.getBottomPadding() <= 0 ? mRadius / 2 : radiusConfig.getBottomPadding();

        this.radiusConfig
                .setLeftPadding(leftPadding)
                .setRightPadding(rightPadding)
                .setTopPadding(topPadding)
                .setBottomPadding(bottomPadding);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Stores the width in mSize as well as returning it, because draw sizes the background
        // from mSize.
        int padding = radiusConfig.getLeftPadding() + radiusConfig.getRightPadding();
        mSize = (int) (paint.measureText(text, start, end) + padding);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        // A text color of 0 means none was given, so the paint's color is read here, before the
        // paint switches to the background color.
        int textColor = mTextColor;
        if (textColor == 0) {
            textColor = paint.getColor();
        }

        paint.setColor(mColor);
        paint.setAntiAlias(true);
        // draw bg
        Log.d("pyt", "" + y);
        float width = mSize + x;
        // The background runs from the ascent above the baseline minus the top padding down to the
        // descent plus the bottom padding. Both edges and the text baseline share the same offset
        // of 4, which keeps text and background aligned.
        float bgTop = y + paint.ascent() - radiusConfig.getTopPadding() - 4;
        float bgBottom = y + paint.descent() + radiusConfig.getBottomPadding() - 4;
        RectF rect = new RectF(x, bgTop, width, bgBottom);
        // mRadius, the largest configured radius, rounds all four corners on both axes.
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        //圆角为0的角铺直角形状
        //top left
        if (radiusConfig.getTopLeftRadius() <= 0) {
            canvas.drawRect(new RectF(x, bgTop, x + mRadius, bgTop + mRadius), paint);
        }
        //top right
        if (radiusConfig.getTopRightRadius() <= 0) {
            canvas.drawRect(new RectF(width - mRadius, bgTop, width, bgTop + mRadius), paint);
        }
        //bottom left
        if (radiusConfig.getBottomLeftRadius() <= 0) {
            canvas.drawRect(new RectF(x, bgBottom - mRadius, x + mRadius, bgBottom), paint);
        }
        //bottom right
        if (radiusConfig.getBottomRightRadius() <= 0) {
            canvas.drawRect(new RectF(width - mRadius, bgBottom - mRadius, width, bgBottom), paint);
        }

        // draw text
        paint.setColor(textColor);
        // Text starts after the left padding; the paint keeps the text color when draw returns.
        canvas.drawText(text, start, end, x + radiusConfig.getLeftPadding(), y - 4, paint);
    }

}

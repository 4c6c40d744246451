/*
 * Draws a run of text on a filled rounded-rectangle background, with per-corner rounding and
 * padding taken from a RadiusConfig. getSize reports the text width plus left and right padding
 * and stores it in mSize, which draw then reuses as the background width, so draw relies on
 * getSize having run first for the same text. Corners whose configured radius is zero or less are
 * squared off by painting a filled square over the rounded corner.
 */
package com.alibaba.mro.search.resultv2.widget.mindrich;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private int mColor;

    private int mSize;

    private int mRadius;

    private int mTextColor;

    private RadiusConfig radiusConfig;

    /**
     * Rounds all four corners by radius, pads left and right by radius and top and bottom by half
     * of it; text color stays 0, so draw keeps the paint's own color.
     */
    public RadiusBackgroundSpan(int color, int radius) {
        mColor = color;
        mRadius = radius;
        radiusConfig = RadiusConfig.
                all(mRadius, mRadius, mRadius, mRadius);
        radiusConfig.setLeftPadding(mRadius).setRightPadding(mRadius).setTopPadding(mRadius / 2).setBottomPadding(mRadius / 2);
    }

    /**
     * The passed config is changed in place: paddings of zero or less become the largest corner
     * radius on the sides and half of it on top and bottom, e.g. max radius 8 gives 8, 8, 4, 4.
     */
    public RadiusBackgroundSpan(int color, RadiusConfig config, int textColor) {
        mColor = color;
        mTextColor = textColor;
        radiusConfig = config;
        // One radius, the largest, rounds the whole box; smaller positive corner radii are not
        // drawn separately.
        mRadius = radiusConfig.getMaxRadius();
        int left = radiusConfig.getLeftPadding() <= 0 ? mRadius : radiusConfig.getLeftPadding();
        int right = radiusConfig.getRightPadding() <= 0 ? mRadius : radiusConfig.getRightPadding();
        int top = radiusConfig.getTopPadding() <= 0 ? mRadius / 2 : radiusConfig.getTopPadding();
        int bottom = radiusConfig.getBottomPadding() <= 0 ? mRadius / 2 : radiusConfig.getBottomPadding();
        radiusConfig.setLeftPadding(left).setRightPadding(right).setTopPadding(top).setBottomPadding(bottom);
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        float measureText = paint.measureText(text, start, end);
        mSize = (int) (measureText + (radiusConfig.getLeftPadding() + radiusConfig.getRightPadding()));
        return mSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        int color;
        // A text color of 0 means the paint's current color, captured here before the paint is
        // switched to the background color.
        if (mTextColor == 0) {
            color = paint.getColor();
        } else {
            color = mTextColor;
        }

        paint.setColor(mColor);
        paint.setAntiAlias(true);


        Log.d("pyt", "" + y);
        float rectLeft = x;
        float rectRight = x + mSize;
        // The box spans the font's ascent to descent around baseline y, grown by top and bottom
        // padding and shifted up 4 px to match the text drawn at y - 4.
        float rectTop = y + paint.ascent() - radiusConfig.getTopPadding() - 4;
        float rectBottom = y + paint.descent() + radiusConfig.getBottomPadding() - 4;
        RectF rectF = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);

        //TL
        if (radiusConfig.getTopLeftRadius() <= 0) {
            // A square of side mRadius covers this corner's rounding, leaving a sharp corner.
            RectF leftRect = new RectF(rectLeft, rectTop, rectLeft + mRadius, rectTop + mRadius);
            canvas.drawRect(leftRect, paint);
        }
        //TR
        if (radiusConfig.getTopRightRadius() <= 0) {
            RectF leftRect = new RectF(rectRight - mRadius, rectTop, rectRight, rectTop + mRadius);
            canvas.drawRect(leftRect, paint);
        }
        //BL
        if (radiusConfig.getBottomLeftRadius() <= 0) {
            RectF leftRect = new RectF(rectLeft, rectBottom - mRadius, rectLeft + mRadius, rectBottom);
            canvas.drawRect(leftRect, paint);
        }
        //BR
        if (radiusConfig.getBottomRightRadius() <= 0) {
            RectF rightRect = new RectF(rectRight - mRadius, rectBottom - mRadius, rectRight, rectBottom);
            canvas.drawRect(rightRect, paint);
        }

        paint.setColor(color);
        // Text starts after the left padding, on the same raised baseline as the box.
        canvas.drawText(text, start, end, x + radiusConfig.getLeftPadding(), y - 4, paint);
    }
}

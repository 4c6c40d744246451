package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A download button's background: a rounded bar in the background colour, filled from the left in
 * the progress colour up to the percent; the bar takes scaleY of the height, centred.
 */
public class ProgressDrawable extends Drawable {
    private final Paint mBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private float mScaleY = 1f;
    private int mPercent;

    public ProgressDrawable(int backgroundColor, int progressColor, int radius) {
        mBackground.setColor(backgroundColor);
        mProgress.setColor(progressColor);
        mRadius = radius;
    }

    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
        invalidateSelf();
    }

    public void setPercent(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float height = bounds.height() * mScaleY;
        float top = bounds.centerY() - height / 2;
        RectF bar = new RectF(bounds.left, top, bounds.right, top + height);
        canvas.drawRoundRect(bar, mRadius, mRadius, mBackground);
        bar.right = bounds.left + bounds.width() * mPercent / 100f;
        canvas.drawRoundRect(bar, mRadius, mRadius, mProgress);
    }

    @Override
    public void setAlpha(int alpha) {
        mBackground.setAlpha(alpha);
        mProgress.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBackground.setColorFilter(colorFilter);
        mProgress.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

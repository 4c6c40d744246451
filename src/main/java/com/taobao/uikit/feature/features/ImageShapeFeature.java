package com.taobao.uikit.feature.features;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.uikit.feature.callback.CanvasCallback;

/**
 * Clips an image view to a circle (shape 0) or a rectangle with rounded corners (shape 1), with an
 * optional stroke along the edge.
 */
public class ImageShapeFeature extends AbsFeature<ImageView> implements CanvasCallback {

    public static final int CIRCLE = 0;
    public static final int ROUND_RECT = 1;

    private int mShape = ROUND_RECT;
    private final float[] mRadii = new float[8];
    private boolean mStrokeEnable;
    private int mStrokeColor;
    private float mStrokeWidth;
    private final Path mPath = new Path();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidate();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        invalidate();
    }

    public void setStrokeEnable(boolean enable) {
        mStrokeEnable = enable;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    private void invalidate() {
        if (getHost() != null) {
            getHost().invalidate();
        }
    }

    private Path shapePath() {
        ImageView host = getHost();
        mPath.reset();
        RectF rect = new RectF(0, 0, host.getWidth(), host.getHeight());
        if (mShape == CIRCLE) {
            mPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
        } else {
            mPath.addRoundRect(rect, mRadii, Path.Direction.CW);
        }
        return mPath;
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        if (getHost() == null) {
            return;
        }
        canvas.save();
        canvas.clipPath(shapePath());
    }

    @Override
    public void afterDraw(Canvas canvas) {
        if (getHost() == null) {
            return;
        }
        canvas.restore();
        if (mStrokeEnable && mStrokeWidth > 0) {
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            canvas.drawPath(shapePath(), mStrokePaint);
        }
    }
}

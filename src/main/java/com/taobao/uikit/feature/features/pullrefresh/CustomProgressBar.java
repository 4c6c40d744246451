package com.taobao.uikit.feature.features.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The ring of a refresh footer: it closes as the footer is pulled (a full ring once pulled 64dp,
 * or when it is shown from the start).
 */
public class CustomProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mFullDistance;
    private int mPullDownDistance;
    private boolean mInitShow;

    public CustomProgressBar(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xff999999);
        mFullDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void isInitShow(boolean initShow) {
        mInitShow = initShow;
        invalidate();
    }

    public void setPullDownDistance(int pullDownDistance) {
        mPullDownDistance = pullDownDistance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep = mInitShow ? 360f : 360f * Math.min(1f, mPullDownDistance / mFullDistance);
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, -90f, sweep, false, mPaint);
    }
}

/*
 * Draws a filled band from the view's top edge down to a quadratic curve and reshapes the curve as
 * the user pulls. init places the curve's two ends at minHeight across the screen width, with the
 * control point midway. onDeltaYChanged moves the control point down between minHeight and
 * maxHeight and cross-fades this view and three header views, then calls invalidate so that onDraw
 * rebuilds the path.
 */
package com.alibaba.wireless.home.v10.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class HomeBezierView extends View {
    private Paint mPaint;
    private Path mPath;
    private Point startPoint;
    private Point endPoint;
    private Point assistPoint;
    private static final float POINTWIDTH = 1;

    /**
     * The field initializers run after the View constructor, so getContext() is already available.
     * The curve can therefore sink by 75dp, from 100dp to 175dp.
     */
    private int maxHeight = dipToPixel(100) + dipToPixel(75);
    private int minHeight = dipToPixel(100);

    public HomeBezierView(Context context) {
        this(context, null);
    }

    public HomeBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rounds to the nearest pixel: 75dip at density 1.5 gives 112.5 + 0.5 = 113.
     */
    public int dipToPixel(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.parseColor("#FF4000"));
        mPaint.setStrokeWidth(POINTWIDTH);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The width comes from the default display and not from the view, and it is fixed at
        // construction.
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        startPoint = new Point(0, minHeight);
        endPoint = new Point(width, minHeight);
        assistPoint = new Point(width / 2, minHeight);
    }

    public void setPaintColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        // The path runs from the top-left corner down the left edge, along the curve to the right
        // end and back up the right edge. Filling closes it across the top.
        mPath.moveTo(0, 0);
        mPath.lineTo(startPoint.x, startPoint.y);
        // The curve's midpoint lies at (start.y + 2*assist.y + end.y) / 4, so a control point 60px
        // below the ends lowers the middle of the curve by 30px.
        mPath.quadTo(assistPoint.x, assistPoint.y, endPoint.x, endPoint.y);
        mPath.lineTo(endPoint.x, 0);
        canvas.drawPath(mPath, mPaint);
        canvas.drawPoint(assistPoint.x, assistPoint.y, mPaint);
    }

    public void onDeltaYChanged(int deltaY, View scanView, View mainView, View mainTopView) {
        // Clamps the control point. At density 2, diff is 150px and deltaY 60 puts assistPoint.y
        // at 200 + 60 = 260px, while any deltaY above 150 stops at 350px.
        int diff = maxHeight - minHeight;
        if (deltaY > 0 && deltaY <= diff) {
            assistPoint.y = minHeight + deltaY;
        } else if (deltaY > diff) {
            assistPoint.y = maxHeight;
        } else if (deltaY <= 0) {
            assistPoint.y = minHeight;
        }
        // The fade finishes in half the sinking range. With diff at 150px it is halved to 75, and
        // deltaY 30 gives progress 0.4. This view and mainTopView then get alpha 0.4, and scanView
        // and mainView get 0.6.
        diff = diff / 2;
        if (deltaY > 0 && deltaY <= diff) {
            float progress = (float) (deltaY / (double) diff);
            this.setAlpha(progress);
            mainTopView.setAlpha(progress);
            scanView.setAlpha(1 - progress);
            mainView.setAlpha(1 - progress);
        } else if (deltaY > diff) {
            this.setAlpha(1);
            mainTopView.setAlpha(1);
            scanView.setAlpha(0);
            mainView.setAlpha(0);
        } else if (deltaY <= 0) {
            this.setAlpha(0);
            mainTopView.setAlpha(0);
            scanView.setAlpha(1);
            mainView.setAlpha(1);
        }

        invalidate();
    }

}

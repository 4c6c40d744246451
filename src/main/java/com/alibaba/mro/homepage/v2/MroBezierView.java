/*
 * Draws a filled band across the top of the view whose lower edge is a quadratic Bézier curve, and
 * deepens that curve as a scroll offset grows. init puts the curve's ends at the left and right
 * screen edges at minHeight, with the control point midway, so the edge starts flat.
 * onDeltaYChanged moves only the control point's y and cross-fades this view with three views from
 * the caller, then invalidates so onDraw rebuilds the path from the shared points.
 */
package com.alibaba.mro.homepage.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class MroBezierView extends View{
    private static final float POINTWIDTH = 1f;
    private Paint mPaint;
    private Path mPath;
    private Point startPoint;
    private Point endPoint;
    private Point assistPoint;

    /**
     * These run after the View constructor has set the context and before init, so init can read
     * minHeight; the control point stays between the two bounds, e.g. 140 px to 240 px at density
     * 2.
     */
    private int maxHeight = dipToPixel(70) + dipToPixel(50);
    private int minHeight = dipToPixel(70);

    public MroBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MroBezierView(Context context) {
        this(context, null);
    }

    public MroBezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public int dipToPixel(float dip) {
        final float pixel = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 70 dp at density 2.75 gives
        // 192.5 + 0.5, so 193.
        return (int) (dip * pixel + 0.5f);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mPaint.setColor(Color.parseColor("#FFE100"));
        mPaint.setStrokeWidth(POINTWIDTH);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        WindowManager manager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();

        startPoint = new Point(0, minHeight);
        endPoint = new Point(screenWidth, minHeight);
        assistPoint = new Point(screenWidth/2, minHeight);

    }

    public void setPaintColor(String colorStr){
        mPaint.setColor(Color.parseColor(colorStr));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath.reset();
        // The path goes from the top-left corner down to the start point, along the curve, then up
        // to the top-right corner; filling closes it, so the band between the top edge and the
        // curve is painted.
        mPath.moveTo(0,0);
        mPath.lineTo(startPoint.x,startPoint.y);
        mPath.quadTo(assistPoint.x,assistPoint.y, endPoint.x,endPoint.y);
        mPath.lineTo(endPoint.x, 0);
        canvas.drawPath(mPath,mPaint);
        canvas.drawPoint(assistPoint.x, assistPoint.y, mPaint);
    }

    public void onDeltaYChanged(int deltaY, View searchbar, View chatview, View searchinputbg){
        int maxfactor = maxHeight - minHeight;
        // With minHeight 140 and maxHeight 240, deltaY 30 puts the control point at 170 and deltaY
        // 150 at 240; the curve's lowest point drops half as far, (140 + 2×170 + 140) / 4 = 155.
        if (deltaY > 0 && deltaY <= maxfactor){
            assistPoint.y = minHeight + deltaY;
        }else if (deltaY > maxfactor){
            assistPoint.y = maxHeight;
        }else if (deltaY <= 0){
            assistPoint.y = minHeight;
        }

        // The fade completes at half the curve range, by integer division: with a range of 100
        // this is 50, so deltaY 25 gives alpha 0.5 to this view and the input background and 1 −
        // 0.5 to the search bar and chat view.
        int alphafactor = (maxHeight - minHeight)/2;
        if (deltaY > 0 && deltaY <= alphafactor){
            float alphafactor2 = (float) ((double)deltaY/(double)alphafactor);
            this.setAlpha(alphafactor2);
            searchinputbg.setAlpha(alphafactor2);
            searchbar.setAlpha(1.0f - alphafactor2);
            chatview.setAlpha(1.0f - alphafactor2);
        }else if (deltaY > alphafactor){
            this.setAlpha(1.0f);
            searchinputbg.setAlpha(1.0f);
            searchbar.setAlpha(0.0f);
            chatview.setAlpha(0.0f);
        }else if (deltaY <= 0){
            this.setAlpha(0.0f);
            searchinputbg.setAlpha(0.0f);
            searchbar.setAlpha(1.0f);
            chatview.setAlpha(1.0f);
        }
        invalidate();
    }
}

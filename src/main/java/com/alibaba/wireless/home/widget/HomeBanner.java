/*
 * Banner that paints a curved lower edge over its pages in the configured page background color.
 * onLayout builds the path from the padded bounds and the indicator's bottom margin. dispatchDraw
 * fills that path after the children are drawn, so it covers the bottom of the pages. Once
 * promotion is set, later layouts leave the path as it was, so it keeps its last shape or stays
 * empty.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.alibaba.wireless.home.config.LithoConfiguration;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.Banner;

public class HomeBanner extends Banner {

    private Paint mPaint;
    private Path mPath;
    private boolean mPromotion = false; //是否有促销模块

    private int mDy = DisplayUtil.dipToPixel(10);

    public HomeBanner(Context context) {
        super(context);
        init();
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns -1 while there is no pager.
     */
    public int getPosition() {
        if (mViewPager == null) return -1;
        return mViewPager.getCurrentItem();
    }

    /**
     * The paint only fills and has zero stroke width, so just the inside of the path is colored.
     */
    private void init() {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        if (mPath == null) {
            mPath = new Path();
        }
        mPaint.setColor(LithoConfiguration.backgroundColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);        // set the join to round you want
        mPaint.setStrokeCap(Paint.Cap.ROUND);          // set the paint cap to round too
        mPaint.setStyle(Paint.Style.FILL);        // set the paint to fill mode
        mPaint.setStrokeWidth(0);                      //不必描边
        mPaint.setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = this.getMeasuredHeight();
        int width = this.getMeasuredWidth();
    }


    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float x2 = right - left;
        // The curve depth comes from the indicator's bottom margin, which replaces the 10 dp
        // default at the first layout. The indicator must have MarginLayoutParams.
        mDy = ((MarginLayoutParams) mIndicator.getLayoutParams()).bottomMargin;
        if (!mPromotion) {
            mPath.reset();
            mPath.moveTo(left, bottom - mDy);
            // The curve runs from edge to edge with its control point at half the padded width.
            // Its lowest point is bottom minus 0.1 × mDy, so with mDy = 10 it dips to 1 px above
            // the bottom.
            mPath.quadTo(x2 / 2, bottom + mDy * 0.8f, right, bottom - mDy);
            mPath.addRect(left, bottom - mDy, right, bottom, Path.Direction.CCW);
            // With even-odd fill, the area between the chord and the curve overlaps the strip and
            // is left unpainted. Only the strip below the curve is filled, which gives the banner
            // an arched lower edge.
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.close();
        }

    }

    protected void dispatchDraw(Canvas canvas) {
        int clipSaveCount = canvas.save();
        super.dispatchDraw(canvas);
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(clipSaveCount);
    }

    public void setPromotion(boolean promotion) {
        mPromotion = promotion;
    }

}

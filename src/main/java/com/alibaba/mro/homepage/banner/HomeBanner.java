/*
 * A Banner subclass that paints a filled band over the bottom of its content in
 * LithoConfiguration.backgroundColor. The band is as tall as the indicator's bottom margin and has
 * a curved upper edge. onLayout rebuilds the path from the padded bounds when promotion mode is
 * off, and dispatchDraw paints it after the children. getPosition returns the pager's current
 * page, or -1 when there is no pager.
 */
package com.alibaba.mro.homepage.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.mro.LithoConfiguration;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.Banner;

public class HomeBanner extends Banner {

    private boolean mPromotion;
    /**
     * The 10dp default is replaced on each layout by the indicator's bottom margin.
     */
    private int mDy = DisplayUtil.dipToPixel(10);
    private Paint mPaint;
    private Path mPath;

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

    public int getPosition() {
        if(mViewPager == null) {
            return -1;
        }

        return mViewPager.getCurrentItem();
    }

    /**
     * Every constructor calls this method; the null checks keep an existing paint or path if it
     * runs again.
     */
    private void init() {
        if(mPaint == null) {
            mPaint = new Paint();
        }

        if(mPath == null) {
            mPath = new Path();
        }

        mPaint.setColor(LithoConfiguration.backgroundColor);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0f);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float startX = getPaddingLeft();
        // These are the right and bottom edges inside the padding, not sizes.
        float width = getWidth() - getPaddingRight();
        float startY = getPaddingTop();
        float height = getHeight() - getPaddingBottom();
        // The cast requires the indicator's layout params to be MarginLayoutParams.
        mDy = ((ViewGroup.MarginLayoutParams) mIndicator.getLayoutParams()).bottomMargin;
        // When promotion is on, the path is left as it was: empty if it was never built, otherwise
        // the last shape built.
        if(!mPromotion) {
            mPath.reset();
            mPath.moveTo(startX, height - mDy);
            // The curve is at its lowest at t = 0.5, where y = height - 0.1 * mDy; with a 10px
            // margin it dips to 1px above the bottom edge.
            mPath.quadTo((width - startX) / 2f, height + (0.8f * mDy), width, height - mDy);
            mPath.addRect(startX, height - mDy, width, height, Path.Direction.CCW);
            // With even-odd filling, the area between the curve and the rectangle's top is covered
            // twice and left unpainted, so only the rectangle below the curve is filled.
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.close();
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveId = canvas.save();
        super.dispatchDraw(canvas);
        // It is drawn after the children so the band lies over the pages and the indicator.
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(saveId);
    }

    /**
     * The flag takes effect only at the next layout, because only onLayout reads it.
     */
    public void setPromotion(boolean promotion) {
        this.mPromotion = promotion;
    }
}

/*
 * Custom view that draws a row of circular page dots. Colors, stroke width, dot count, radius and
 * gap come from IndicatorView XML attributes, with the field defaults as fallback. onMeasure sizes
 * the view to fit mTotal dots. onDraw paints every index in mIndexList as a filled focus dot and
 * the rest as unfocused dots with an outline. setTotal and setIndex trigger relayout or redraw,
 * while the remaining setters only store the value.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.mro.R;

import java.util.ArrayList;
import java.util.List;

public class OfferIndicatorView extends View {

    private int mTotal = 1;//指示器数量
    /**
     * Indices drawn as focused; several dots can be highlighted at once, and the list set through
     * setIndex is held by reference.
     */
    private List<Integer> mIndexList = new ArrayList<>();
    private int mFocusColor = Color.parseColor("#ff5000");
    private int mUnfocusColor = Color.parseColor("#7fffffff");
    private int mStrokeColor = Color.parseColor("#7f666666");
    /**
     * mRadius and mGapMargin are converted from dp to pixels only when XML attributes are present;
     * without attrs they stay as plain pixel counts.
     */
    private int mRadius = 4;
    /**
     * Recomputed in the constructor once the radius is resolved; measuring and dot spacing use it.
     */
    private int mDiameter = mRadius * 2;
    private int mGapMargin = 8;
    private float mStrokeWidth = 1;
    private Paint mPaint = new Paint();

    public OfferIndicatorView(Context context) {
        this(context, null);
    }

    public OfferIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);

        if (attrs != null) {
            @SuppressLint("CustomViewStyleable") TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);

            mFocusColor = typedArray.getColor(R.styleable.IndicatorView_uik_focusColor, mFocusColor);
            mUnfocusColor = typedArray.getColor(R.styleable.IndicatorView_uik_unfocusColor, mUnfocusColor);
            mStrokeColor = typedArray.getColor(R.styleable.IndicatorView_uik_strokeColor, mStrokeColor);
            // The stroke width goes onto the paint once here; onDraw changes only color and style.
            mStrokeWidth = typedArray.getDimension(R.styleable.IndicatorView_uik_strokeWidth, mStrokeWidth);
            mPaint.setStrokeWidth(mStrokeWidth);
            // A missing uik_total attribute gives 1, which draws no dots.
            mTotal = typedArray.getInt(R.styleable.IndicatorView_uik_total, 1);

            //记得要乘以密度
            mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRadius, context.getResources().getDisplayMetrics());
            mRadius = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_uik_indicatorRadius, mRadius);
            mDiameter = mRadius * 2;

            // The 8dp default gap follows the same pattern, giving 24 px at density 3.
            mGapMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mGapMargin, context.getResources().getDisplayMetrics());
            mGapMargin = typedArray.getDimensionPixelSize(R.styleable.IndicatorView_uik_gapMargin, mGapMargin);

            //记得回收
            typedArray.recycle();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth, measuredHeight;

        // EXACTLY still grows to the desired width when the given size is too small, while AT_MOST
        // shrinks the desired width to the limit.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                measuredWidth = Math.max(getDesiredWidth(), measuredWidth);
                break;
            case MeasureSpec.AT_MOST:
                measuredWidth = getDesiredWidth();
                measuredWidth = Math.min(measuredWidth, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                measuredWidth = getDesiredWidth();
                break;
        }

        // Height follows the same rules, based on one dot's diameter plus vertical padding.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                measuredHeight = Math.max(getDesiredHeight(), measuredHeight);
                break;
            case MeasureSpec.AT_MOST:
                measuredHeight = getDesiredHeight();
                measuredHeight = Math.min(measuredHeight, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                measuredHeight = getDesiredHeight();
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    private int getDesiredHeight() {
        return mDiameter + getPaddingTop() + getPaddingBottom();
    }

    private int getDesiredWidth() {
        // Example: 3 dots, a 24 px diameter, a 24 px gap and no padding give 3·24 + 2·24 = 120 px.
        return mDiameter * mTotal + (mTotal - 1) * mGapMargin + getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // Centre of the first dot; each following dot moves right by the diameter plus the gap.
        int cx = getPaddingLeft() + mRadius;
        int cy = getPaddingTop() + mRadius;

        // A single dot is never drawn, so a one-page pager shows no indicator.
        if (mTotal > 1) {
            for (int i = 0; i < mTotal; i++) {
                if (mIndexList.contains(i)) {
                    mPaint.setColor(mFocusColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx + (mDiameter + mGapMargin) * i, cy, mRadius, mPaint);
                } else {
                    mPaint.setColor(mUnfocusColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx + (mDiameter + mGapMargin) * i, cy, mRadius, mPaint);

                    mPaint.setColor(mStrokeColor);
                    mPaint.setStyle(Paint.Style.STROKE);
                    // The outline radius is reduced by half the stroke width, so the stroke stays
                    // within the fill circle's edge.
                    canvas.drawCircle(cx + (mDiameter + mGapMargin) * i, cy, mRadius - 0.5f * mStrokeWidth, mPaint);
                }
            }
        }
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        // Counts below 1 are raised to 1; requestLayout is needed because the desired width
        // depends on the count.
        mTotal = total < 1 ? 1 : total;
        requestLayout();
        invalidate();
    }

    public List<Integer> getIndex() {
        return mIndexList;
    }

    /**
     * The given list is stored as is, so later changes to it show on the next redraw.
     */
    public void setIndex(List<Integer> index) {
        mIndexList = index;
        invalidate();
    }

    /**
     * The color setters do not invalidate; the new color appears on the next draw.
     */
    public void setFocusColor(int focusColor) {
        mFocusColor = focusColor;
    }

    public void setUnfocusColor(int unfocusColor) {
        mUnfocusColor = unfocusColor;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public int getGapMargin() {
        return mGapMargin;
    }

    public void setGapMargin(int gapMargin) {
        mGapMargin = gapMargin;
    }
}

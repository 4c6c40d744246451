/*
 * Seek bar that paints white square marks over the track at given positions. onMeasure works out
 * pixels per progress unit and the mark size. setTicks stores the positions and a paint, then asks
 * for a redraw. onDraw places each mark after the normal bar is drawn.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class TickSeekBar extends SeekBar {
    private List<Integer> mTicks;
    private float mStep;
    private Paint mPaint;
    private int mProgressHeight;

    public TickSeekBar(Context context) {
        super(context);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTicks == null || mTicks.size() == 0) {
            return;
        }
        for (int i = 0; i < mTicks.size(); i++) {
            // Tick values are scaled by 1000 into progress units. With 1000 px of track and max
            // 100000, mStep is 0.01, so tick 30 lands 30*1000*0.01 = 300 px past the left padding.
            float x = mTicks.get(i) * 1000 * mStep + getPaddingLeft();
            float left = x - mProgressHeight / 2;
            // Draws a square of side mProgressHeight centred on x and on the view's vertical
            // middle; the halves use integer division.
            canvas.drawRect(left, getHeight() / 2 - mProgressHeight / 2, x + mProgressHeight / 2, getHeight() / 2 + mProgressHeight / 2, mPaint);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pixels per progress unit across the padded track. It stays 0 until the first measure,
        // which puts every mark at the left padding.
        mStep = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / getMax();
        mProgressHeight = getProgressDrawable().getMinimumHeight();
    }

    public void setTicks(List<Integer> ticks) {
        initPaint();
        initTicks(ticks);
        invalidate();
    }

    private void initTicks(List<Integer> ticks) {
        if (mTicks == null) {
            mTicks = new ArrayList<>();
        } else if (mTicks != ticks) {
            mTicks.clear();
        }

        // Keeps the caller's list itself, so later edits to that list show up on the next redraw.
        mTicks = ticks;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
    }
}

/*
 * A flat progress bar view drawn with one Paint as a filled background, a filled progress part
 * from the left edge, and a 1dp outline. Colours come from the DPLProgressBar attributes or from
 * the setters. setProgress does not set the field directly. It loads the shared ProgressAnimation
 * with the old and new values and starts it on the view. Each animation frame then writes progress
 * and invalidates, so onDraw paints intermediate values over 800 ms. getProgress therefore returns
 * the animated value, which can lag behind the last target.
 */
package com.alibaba.wireless.dpl.component.progressbar.biz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

public class SolidProgressBar extends View {

    /**
     * Length of each progress change, in milliseconds.
     */
    private static final int ANIMATE_DURATION = 800;

    private int max = 100;
    private int progress;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One animation instance is reused for every progress change.
     */
    private ProgressAnimation progressAnimation = new ProgressAnimation(0, 0);

    /**
     * Both colours stay 0 (transparent) when the attribute is absent and no setter is called.
     */
    private int mBackgroundColor;
    private int mProgressColor;

    public SolidProgressBar(Context context) {
        this(context, null);
    }

    public SolidProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolidProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.DPLProgressBar,
                defStyleAttr,
                R.style.Base_Widget_Design_DPLProgressBar);
        ColorStateList colorStateList = a.getColorStateList(R.styleable.DPLProgressBar_progressBgColor);
        if (colorStateList != null) {
            mBackgroundColor = colorStateList.getDefaultColor();
        }
        colorStateList = a.getColorStateList(R.styleable.DPLProgressBar_progressColor);
        if (colorStateList != null) {
            mProgressColor = colorStateList.getDefaultColor();
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        paint.setStrokeWidth(0);
        paint.setColor(mBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        //绘制进度
        paint.setColor(mProgressColor);
        // Example: width 200, progress 30, max 100 gives 200 * 0.3 = 60 px filled. Multiplying max
        // by 1f forces float division, so 30/100 does not become 0.
        canvas.drawRect(0, 0, getWidth() * (progress / (max * 1f)), getHeight(), paint);

        //绘制外边框
        paint.setStyle(Paint.Style.STROKE);
        // The outline is drawn in the progress colour, because the paint colour was last set to
        // it.
        paint.setStrokeWidth(DisplayUtil.dipToPixel(1f));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }

    /**
     * Only stores the value; the bar picks it up on its next draw and does not redraw here.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        // Compared with the current, possibly mid-animation, value; if they are equal, no
        // animation starts.
        if (this.progress != progress) {
            // The new run starts from the value shown now, so a change made mid-animation
            // continues from where the bar is instead of jumping.
            progressAnimation.update(this.progress, progress);
            // Detaches the running instance before the same object is started again.
            clearAnimation();
            startAnimation(progressAnimation);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Like setProgressColor, this only stores the colour, which shows on the next draw.
     */
    public void setProgressBgColor(int bgColor) {
        mBackgroundColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
    }

    private class ProgressAnimation extends Animation {
        private int originProgress;
        private int targetProgress;

        ProgressAnimation(int originProgress, int targetProgress) {
            this.originProgress = originProgress;
            this.targetProgress = targetProgress;
            setDuration(ANIMATE_DURATION);
        }

        public void update(int originProgress, int targetProgress) {
            this.originProgress = originProgress;
            this.targetProgress = targetProgress;
            // Stops any previous run of this same instance before it is restarted with the new
            // range.
            cancel();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Shrinks the remaining gap as time advances. From 20 to 80 at interpolatedTime 0.25:
            // round(-60 * 0.75) = -45, so progress = 35. At 1 the gap is 0 and progress equals the
            // target.
            int temp = Math.round((originProgress - targetProgress) * (1f - interpolatedTime));
            progress = targetProgress + temp;
            invalidate();
        }
    }
}

package com.alibaba.wireless.search.aksearch.feedback.dialog.ExpandableLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Shows its content fully when expanded and not at all when collapsed; the change can be
 * animated with the interpolator set.
 */
public class ExpandableLayout extends FrameLayout {
    private static final int DURATION = 300;

    private float expansion = 1f;
    private Interpolator interpolator;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isExpanded() {
        return expansion == 1f;
    }

    public void expand(boolean animate) {
        setExpanded(1f, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(0f, animate);
    }

    private void setExpanded(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0f ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.round(getMeasuredHeight() * Math.max(0f, Math.min(1f, expansion)));
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}

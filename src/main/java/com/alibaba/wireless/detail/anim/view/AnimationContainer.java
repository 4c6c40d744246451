/*
 * A FrameLayout that holds one animated child and moves it through a list of path points.
 * setAnimView installs the child and removes the others. setState applies one PathState's size and
 * offset to that child. setPath supplies the full list, which dispatchDraw strokes as a green
 * 3-pixel line over the children. setState does nothing until setAnimView has been called.
 */
package com.alibaba.wireless.detail.anim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.detail.anim.path.LineAction;
import com.alibaba.wireless.detail.anim.path.PathState;

import java.util.List;

public class AnimationContainer extends FrameLayout {

    private View mAnimView;
    private Paint mPaint;
    private List<PathState> mPaths;

    public AnimationContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public AnimationContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GREEN);

        mPaint.setStrokeWidth(3);
    }

    public void setAnimView(View view) {
        mAnimView = view;
        // Removes the other children so that the animated view is the one this container keeps.
        for (int i=0; i<getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child != view) {
                removeView(child);
            }
        }
        // The view is added only when it has no parent; a view already in another parent is not
        // moved here.
        if (view.getParent() == null) {
            addView(view);
        }
    }

    public void setPath(List<PathState> paths) {
        mPaths = paths;
    }

    public void setState(PathState state) {
        if (mAnimView == null) {
            return;
        }

        LineAction action = state.getAction();

        // The cast needs FrameLayout params, which the view gets once it has been added to this
        // container.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAnimView.getLayoutParams();
        layoutParams.width = state.getWidth();
        layoutParams.height = state.getHeight();
        mAnimView.setLayoutParams(layoutParams);

        // The point's x and y are applied as translation from the child's laid-out position.
        mAnimView.setTranslationX(action.mX);
        mAnimView.setTranslationY(action.mY);
    }

    private void drawPath(Canvas canvas) {
        // A new Path is built from the whole list on every draw, and operations other than 0 to 2
        // are skipped.
        if (mPaths != null && mPaths.size() != 0) {
            Path path = new Path();
            for (PathState info : mPaths) {
                LineAction action = info.getAction();
                // operation 0: move, 1: line, 2: quadratic curve
                if (action.getOperation() == 0) {
                    path.moveTo(action.mX, action.mY);
                }
                else if (action.getOperation() == 1) {
                    path.lineTo(action.mX, action.mY);
                }
                else if (action.getOperation() == 2) {
                    // The quadratic curve uses mContorl0X and mContorl0Y as its control point.
                    path.quadTo(action.mContorl0X, action.mContorl0Y, action.mX, action.mY);
                }
            }

            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is drawn after super so that it lies on top of the children.
        super.dispatchDraw(canvas);
        drawPath(canvas);
    }
}

/*
 * A floating FrameLayout that the user can drag or tap. onTouchEvent turns a gesture into a drag
 * once it passes a squared-distance threshold, and updateViewPosition then moves the view by each
 * finger delta. When a drag is released, absorbToEdge slides the view to the nearer side; a short
 * gesture instead calls the stored click listener. add and remove put the view into, or take it
 * out of, a parent, and savePosition writes the coordinates to GuessPreferences.
 */
package com.alibaba.wireless.guess.uikit;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.guess.util.GuessPreferences;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatDragView extends FrameLayout {
    /**
     * Kept here instead of being passed to super, so the click fires only from onTouchEvent and
     * only when the gesture was not a drag.
     */
    private View.OnClickListener mClickListener;
    private float x;
    private float y;
    /**
     * The last touch point. Each move shifts the view by the difference from this point and then
     * overwrites it.
     */
    private float mTouchX;
    private float mTouchY;
    private boolean isDrag = false;
    private float mStartX;//刚开始触摸时的坐标
    private float mStartY;
    private int drawableWidth = DisplayUtil.dipToPixel(80);
    private String source = "default";
    private boolean isAttache = false;
    /**
     * Compared against a squared distance, so no square root is needed. If dipToPixel(20) returns
     * 40, this is 1600, and a move of 30 px on both axes (1800) starts a drag.
     */
    private double interval= Math.pow(DisplayUtil.dipToPixel(20),2);//开始拖动所需位移的平方
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int screenHeight = DisplayUtil.getScreenHeight();
    public FloatDragView(Context context) {
        this(context,null);
    }

    public FloatDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FloatDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }
    public static final String FLOATBUTTON_X="assistiveTouchX";
    public static final String FLOATBUTTON_Y="assistiveTouchY";

    public LayoutParams getParams(){
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        return params;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        // The top of the visible window frame is subtracted from the raw y, so touch y is measured
        // from that frame top.
        getWindowVisibleDisplayFrame(frame);
        int stautsBarHeight = frame.top;
        x = event.getRawX();
        y = event.getRawY() - stautsBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = x;
                mTouchY = y;
                mStartX=x;
                mStartY =y;
                break;
            case MotionEvent.ACTION_MOVE:
                if(isDrag){
                    updateViewPosition();
                }else{
                    // The move that crosses the threshold only sets isDrag; the view starts
                    // following the finger on the next move.
                    isDrag=Math.pow(mStartX-x,2)+Math.pow(mStartY-y,2)>interval;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isDrag) {
                    updateViewPosition();
                    // The final delta is applied before snapping, so the animation starts where
                    // the finger lifted.
                    absorbToEdge();
                } else {
                    // 位移累计值不大时视为正常点击
                    if(Math.abs(x -mStartX)<=getWidth() && Math.abs(y -mStartY)<=getHeight()){
                        if (mClickListener != null) {
                            mClickListener.onClick(FloatDragView.this);
                        }
                    }
                }

                isDrag =false;
                break;
            default:
                isDrag =false;
                break;
        }
        // Returning true consumes ACTION_DOWN, which keeps MOVE and UP events coming to this view.
        return true;
    }

    private void updateViewPosition() {
        // Y is clamped between 160 dp and screenHeight minus drawableWidth. The check against 0
        // matters only when that upper bound is itself negative. X is not clamped.
        float targetY = getY()+y-mTouchY;
         if (targetY > screenHeight - drawableWidth)
            targetY = screenHeight - drawableWidth;
        else if (targetY < DisplayUtil.dipToPixel(160))
            targetY = DisplayUtil.dipToPixel(160);

         if(targetY<0){
            targetY = 0;
         }
        setX(getX()+x-mTouchX);
        setY(targetY);
        mTouchX=x;
        mTouchY=y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttache=true;
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttache=false;
        super.onDetachedFromWindow();
    }

    public boolean isAttached() {
        return isAttache&&getParent()!=null;
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void absorbToEdge(){
        final ValueAnimator animator;
        final boolean toLeft;
        int width = getWidth();
        // The side is chosen by comparing the view's centre with the screen's centre. For example,
        // with screenWidth 1080, width 200 and x 300, the centre is 400, which is less than 540,
        // so the view slides to 0. A view at x of screenWidth or beyond matches neither branch and
        // stays put.
        if(getX()+width/2<screenWidth/2){
            animator= ValueAnimator.ofFloat(getX(),0);
            toLeft = true;
        }else if(getX()<screenWidth&&getX()+width/2>=screenWidth/2){
            animator= ValueAnimator.ofFloat(getX(), screenWidth -getWidth());
            toLeft = false;
        }else{
            return;
        }
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // If the view is detached mid-animation, the animator is cancelled and X jumps
                // straight to the target side.
                if(isAttached()){
                    setX((float) animation.getAnimatedValue());
                }else{
                    animator.cancel();
                    setX(toLeft ? 0 : screenWidth - getWidth());
                }
            }
        });
        animator.start();
    }
    public void savePosition() {

        // With the default source, the keys are "defaultassistiveTouchX" and
        // "defaultassistiveTouchY"; the coordinates are truncated to int.
        GuessPreferences.getInstance().setInt(source+FloatDragView.FLOATBUTTON_X, (int) getX());
        GuessPreferences.getInstance().setInt(source+FloatDragView.FLOATBUTTON_Y, (int) getY());
    }
    public void add(ViewGroup vg){
        if(vg!=null){
            vg.addView(this, getParams());
            this.bringToFront();
            // The view starts at the left side, four fifths down the screen, using integer math:
            // 1920 / 5 * 4 = 1536.
            setX(0);
            setY(screenHeight /5*4);
        }
    }
    public void remove(){
        // Any Throwable is printed and swallowed; a view with no ViewGroup parent is left
        // untouched.
        try{
            ViewParent parent = this.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                vg.removeView(this);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}

/*
 * A floating box that follows the finger, tells taps from drags, and slides to the nearer side
 * edge when released. onTouchEvent turns each raw touch into window coordinates measured below the
 * status bar and records the press point. Once the finger has moved more than 20dp, it passes
 * every further move to updateViewPosition, which shifts the view by the change since the last
 * event. On release, a drag ends in absorbToEdge, while a short touch calls the listener stored by
 * setOnClickListener. add and remove attach the box to a parent using the fixed bottom-right
 * layout from getParams.
 */
package com.alibaba.wireless.live.floatview;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DisplayUtil;

public class LiveFloatDragView extends FrameLayout {
    /**
     * Box size, plus the side gap kept at the default spot and after snapping to an edge.
     */
    private int mWidth = DisplayUtil.dipToPixel(140f);
    private int mHeight = DisplayUtil.dipToPixel(236f);
    private int margin = DisplayUtil.dipToPixel(9f);

    private float x;//当前触摸位置相对于window的x轴坐标
    private float y;//当前触摸位置相对于window的y轴坐标
    private boolean isDrag = false;//当前事件是否为拖拽事件

    private float mTouchX;//上一次处理时的触摸x坐标,相对于window
    private float mTouchY;//上一次处理时的触摸y坐标,相对于window
    private float mStartX;//手指按下时的x坐标,相对于window
    private float mStartY;//手指按下时的y坐标,相对于window


    private View.OnClickListener mClickListener;
    private int drawableWidth = DisplayUtil.dipToPixel(80f);//drawable实际宽度

    private String source = "default";

    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";
    private boolean isAttache = false;

    /**
     * Square of the 20dp drag threshold, so onTouchEvent can compare squared distances without a
     * square root; a move of 12dp across and 16dp down is exactly 20dp, which is not greater, so
     * it still counts as a tap.
     */
    private double interval = Math.pow(DisplayUtil.dipToPixel(20f), 2);
    /**
     * Read once at construction, so the clamping and snapping keep using these sizes even if the
     * screen changes later.
     */
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int screenHeight = DisplayUtil.getScreenHeight();

    public LiveFloatDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveFloatDragView(Context context) {
        this(context,null);
    }

    public LiveFloatDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }

    /**
     * Fixed 140x236dp size anchored bottom-right, 90dp above the bottom and margin in from the
     * right; add uses these parameters.
     */
    public LayoutParams getParams(){
        LayoutParams params = new LayoutParams(mWidth, mHeight);
        params.bottomMargin = DisplayUtil.dipToPixel(90f);
        params.rightMargin = margin;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        return params;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect r = new Rect();
        // r.top is the top of the visible window area, taken as the status bar height and
        // subtracted so y is measured from below it.
        getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top; //获得状态栏高度
        x = event.getRawX();
        y = event.getRawY() - statusBarHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = x;
                mTouchY = y;
                mStartX = x;
                mStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if(isDrag){
                    updateViewPosition();
                }else{
                    // No position change happens until the press passes the threshold; mTouchX and
                    // mTouchY still hold the press point, so the first update after this applies
                    // the whole movement since the press.
                    isDrag = Math.pow(mStartX - x, 2) + Math.pow(mStartY - y, 2) > interval;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isDrag){
                    updateViewPosition();
                    absorbToEdge();
                }else{
                    // A touch that never became a drag counts as a click if it ended within one
                    // view width and one view height of the press point.
                    if ((Math.abs(x - mStartX) <= getWidth()) && Math.abs(y - mStartY) <= getHeight()) {
                        if (mClickListener != null) {
                            mClickListener.onClick(this);
                        }
                    }
                }
                // Reset so the next gesture starts as a possible tap.
                isDrag = false;
                break;
            // Any other action, such as a cancel, ends the drag without moving, snapping or
            // clicking.
            default:
                isDrag = false;
                break;
        }

        // Every event is consumed so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    private void updateViewPosition() {
        // The vertical target is clamped between 160dp from the top and screenHeight minus
        // drawableWidth, then to at least 0, while x follows the finger unclamped; with 160dp as
        // 480px, a target of 300 becomes 480.
        float targetY = getY() + y - mTouchY;
        if (targetY > screenHeight - drawableWidth) {
            targetY = screenHeight - drawableWidth;
        } else if (targetY < DisplayUtil.dipToPixel(160f)) {
            targetY = DisplayUtil.dipToPixel(160f);
        }
        if (targetY < 0) {
            targetY = 0;
        }

        setX(getX() + x - mTouchX);
        setY(targetY);

        // Storing the current point makes the next call move only by the change since this event.
        this.mTouchX = x;
        this.mTouchY = y;
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttache = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttache = false;
        super.onDetachedFromWindow();
    }

    public boolean isAttached() {
        // Requires both the attach flag and a live parent; the snap animations check this to stop
        // moving a view that has left the window.
        return isAttache && getParent() != null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void absorbToEdge() {
        // Integer halves decide the side: with width 420, margin 27 and screen width 1080, a view
        // at x 600 has centre 810, which is not below 540, so it animates to 1080 - 420 - 27 =
        // 633; at x 100 the centre is 310, so it goes to 27.
        int width = getWidth();
        float centerX = getX() + width / 2;
        if (centerX < screenWidth / 2) {
            final ValueAnimator animator = ValueAnimator.ofFloat(getX(), 0 + margin);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isAttached()) {
                        setX((Float) animation.getAnimatedValue());
                    } else {
                        // If the view is detached mid-animation, the animation stops and the view
                        // jumps straight to its final left position.
                        animator.cancel();
                        setX(0 + margin);
                    }
                }
            });
            animator.start();
        } else if (getX() < screenWidth && getX() + width / 2 >= screenWidth / 2) {
            final ValueAnimator animator = ValueAnimator.ofFloat(getX(), screenWidth - getWidth() - margin);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isAttached()) {
                        setX((Float) animation.getAnimatedValue());
                    } else {
                        animator.cancel();
                        setX(screenWidth - getWidth() - margin);
                    }
                }
            });
            animator.start();
        }
    }

    public void add(ViewGroup rootView){
        if(rootView != null){
            rootView.addView(this, getParams());
            // Keeps the box above siblings that were added earlier to the same parent.
            this.bringToFront();
        }
    }

    public void remove(){
        // Does nothing when the parent is not a ViewGroup; any failure while removing is printed
        // and swallowed.
        try {
            final ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                final ViewGroup groupParent = (ViewGroup) parent;
                groupParent.removeView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows a draggable 40dp floating button in its own application window and persists where it sits.
 * The constructor inflates the button, wraps the caller's callback as the click action and adds
 * itself to the WindowManager with getWindowParams, whose x and y come from PositionStore.
 * onTouchEvent tells a tap from a drag: a tap fires the stored listener, while a drag moves the
 * window through updateViewPosition and, on release, absorbToEdge slides it to the nearer side and
 * saves the position on each step. Every updateViewLayout call is skipped unless isAttached holds,
 * and remove takes the window down and saves its last position.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatbtn;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatBtnContainer extends RelativeLayout {
    private int screenWidth;// 屏幕宽度
    private int screenHeight;// 屏幕高度

    /**
     * Key suffixes for PositionStore, prefixed with source, so the default keys are
     * "defaultassistiveTouchX" and "defaultassistiveTouchY".
     */
    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams = null;

    private float x;// 触摸事件X坐标
    private float y;// 触摸事件Y坐标
    private float mTouchX;// 触摸点位于View的坐标X
    private float mTouchY;// 触摸点位于View的坐标Y

    private float mStartX;// 在屏幕上的起始位置x
    private float mStartY;// 在屏幕上的起始位置y
    /**
     * Becomes true once the finger passes the 20dp threshold in the current gesture; cleared on
     * ACTION_UP and on any action other than down and move.
     */
    private boolean isDrag = false;// 是否拖动动作
    /**
     * Set in onLayout and 0 before the first layout; absorbToEdge uses it for the button's centre
     * and for the right-edge target.
     */
    private int drawableWidth;// 图片宽度有可能是非正方形
    /**
     * Kept here instead of being given to View, so only onTouchEvent fires it, on a release that
     * was not a drag.
     */
    private View.OnClickListener mClickListener;

    private String source = "default";

    private boolean isAttache = false;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }

    /**
     * Field initialisers, including source, have already run when getWindowParams is called here,
     * so the first keys read use "default"; the button is on screen as soon as it is constructed.
     */
    public FloatBtnContainer(Context context, WindowManager wm, final OnClickListener onClickListener) {
        super(context);
        this.windowManager = wm;
        WindowManager windowManager = wm;
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        setClickable(true);
        View view = View.inflate(context, R.layout.screenshot_feedback_floatbtn, null);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClicked(FloatBtnContainer.this);
            }
        });
        addView(view, new RecyclerView.LayoutParams(DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(40)));
        wm.addView(this, getWindowParams());
    }

    public interface OnClickListener{
        public void onClicked(View btn);
    }

    /**
     * 获取layoutparams
     */
    public WindowManager.LayoutParams getWindowParams() {
        // Built once and cached; every later move changes this same object before it is passed to
        // updateViewLayout.
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams();
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // 设置图片格式，效果为背景透明
            mParams.format = PixelFormat.RGBA_8888;
            // 设置Window flag
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // With TOP|LEFT gravity, x and y are offsets of the window's top-left corner from the
            // top-left of the screen, which the touch maths below relies on.
            mParams.gravity = Gravity.TOP | Gravity.LEFT;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            mParams.x = PositionStore.getInstance().getInt(source + FLOATBUTTON_X, screenWidth);
            // Default y for a 1920px screen: 1920/4 = 480, times 3 = 1440, so y = 1920 - 1440 =
            // 480; integer division gives 482 for 1922. Default x is the full screen width.
            mParams.y = PositionStore.getInstance().getInt(source + FLOATBUTTON_Y, screenHeight - (screenHeight / 4) * 3);
        }

        return mParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The top of the visible frame (the status bar height) is subtracted from the raw y so
        // finger positions share the origin of the window's y.
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY() - statusBarHeight; // statusBarHeight是系统状态栏的高度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchX = event.getX();
                mTouchY = event.getY();
                mStartX = x;
                mStartY = y;
                break;
            case MotionEvent.ACTION_MOVE: // 捕获手指触摸移动动作
                if (isDrag) {
                    updateViewPosition();
                } else {
                    // Squared distances are compared: at 3px per dp the limit is 60px, so a move
                    // of 40px by 50px gives 1600 + 2500 = 4100 > 3600 and starts a drag. The
                    // window stays put until then, so in-view coordinates follow the finger.
                    isDrag = (Math.pow((mTouchX - event.getX()), 2) + Math.pow((mTouchY - event.getY()), 2)) > Math.pow(DisplayUtil.dipToPixel(20), 2);
                    if (Math.abs(x - mStartX) > getWidth() || Math.abs(y - mStartY) > getHeight()) {

                    }
                }
                break;
            case MotionEvent.ACTION_UP: // 捕获手指触摸离开动作
                if (isDrag) {
                    updateViewPosition();
                    absorbToEdge();
                } else {
                    // A tap whose release is more than one button width or height from the down
                    // point gives no click.
                    if (Math.abs(x - mStartX) > getWidth()
                        || Math.abs(y - mStartY) > getHeight()) {
                        break;
                    }

                    if (mClickListener != null)
                        mClickListener.onClick(this);
                }
                isDrag = false;
                break;
            default:
                isDrag = false;
        }
        return false;
    }

    /**
     * 更新window的位置
     */
    public void updatePosition() {

        // Reloads the stored position with the same defaults as getWindowParams; mParams is
        // non-null because the constructor built it.
        mParams.x = PositionStore.getInstance().getInt(source + FLOATBUTTON_X, screenWidth);
        mParams.y = PositionStore.getInstance().getInt(source + FLOATBUTTON_Y, screenHeight - (screenHeight / 4) * 3);
        if (isAttached()) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 更新window的位置
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        mParams.x = (int) (x - mTouchX);
        mParams.y = (int) (y - mTouchY);
        if (isAttached())
            windowManager.updateViewLayout(this, mParams); // 刷新显示
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        drawableWidth = getWidth();// 图片宽度有可能是非正方形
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
        // Needs both the attach flag and a parent, so calls after detach or removal skip
        // updateViewLayout.
        return isAttache && getParent() != null;
    }

    /**
     * 贴边
     */
    @TargetApi(11)
    private void absorbToEdge() {
        // ValueAnimator needs API 11; below that the button stays where it was dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // Side is chosen by the centre: with a 1080px screen and a 120px button, x = 400 gives 460
        // < 540 and slides to 0, while x = 500 gives 560 and slides to 960. At x <= 0 neither
        // branch runs.
        if (mParams.x > 0 && mParams.x + drawableWidth / 2 < screenWidth / 2) {
            final ValueAnimator animator = ValueAnimator.ofInt(mParams.x, 0);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    if (isAttached()) {
                        savePosition();
                        windowManager.updateViewLayout(FloatBtnContainer.this, mParams);
                    } else {
                        // If the window was detached mid-slide, the animation stops and the edge
                        // position is stored directly.
                        animator.cancel();
                        mParams.x = 0;
                        savePosition();
                    }

                }
            });
            animator.start();
        } else if (mParams.x < screenWidth && mParams.x + drawableWidth / 2 >= screenWidth / 2) {
            final ValueAnimator animator = ValueAnimator.ofInt(mParams.x, screenWidth - drawableWidth);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    if (isAttached()) {
                        savePosition();
                        windowManager.updateViewLayout(FloatBtnContainer.this, mParams);
                    } else {
                        animator.cancel();
                        mParams.x = screenWidth - drawableWidth;
                        savePosition();
                    }
                }
            });
            animator.start();
        }
    }

    public void savePosition() {
        PositionStore.getInstance().setInt(source + FLOATBUTTON_X, mParams.x);
        PositionStore.getInstance().setInt(source + FLOATBUTTON_Y, mParams.y);
    }

    public void remove() {
        // Does nothing unless attached; the position is saved right after the window is removed.
        if (windowManager != null && isAttached()) {
            windowManager.removeViewImmediate(this);
            savePosition();
        }
    }
}

/*
 * Shows a single draggable floating call window over other apps and snaps it to the nearest side
 * on release. The static isCreated flag allows one window at a time: createFloatView returns early
 * while it is set, and removeFloatView clears it. A drag starts once the finger moves more than 5
 * dp; the window then follows the finger and the click is swallowed. On release, a runnable on the
 * shared handler steps the window sideways every 10 ms. handleSwitchScreenInternal finishes the
 * call activity and opens the window half a second later.
 */
package com.alibaba.wireless.imvideo.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class FloatViewManager {

    /**
     * Eagerly created singleton, so the factory and window state are shared by every caller of
     * getInstance.
     */
    private static FloatViewManager instance = new FloatViewManager();


    private Handler mHandler = Handler_.getInstance();
    private WindowManager mWindowManager;
    private FrameLayout mFloatLayout;

    /**
     * Static and public, so it is shared process-wide; it is cleared at the start of
     * removeFloatView even if removal then throws.
     */
    public static boolean isCreated = false;
    private FloatViewFactory factory = new FloatViewFactory();
    static float beginX;
    static float beginY;
    static boolean isReadyToMove = false;
    /**
     * Snapping covers half the screen width in this many steps, e.g. a 1080 px screen gives
     * 1080/2/20 = 27 px per step.
     */
    private static final int STEP_NUM = 20;

    private boolean mInWindowMode = false;
    public static FloatViewManager getInstance() {
        return instance;
    }

    public void createFloatView(Context context, final boolean isRemote) {
        if (isCreated) {
            return;
        }
        isCreated = true;
        final float density = context.getResources().getDisplayMetrics().density;
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        final LayoutParams wmParams = new LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFloatLayout = (FrameLayout) factory.getFloatView(isRemote);

        // 设置window type
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            wmParams.type = LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;

        }
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.width = mFloatLayout.getLayoutParams().width;
        wmParams.height = mFloatLayout.getLayoutParams().height;
        // Starts top right with a 10 dp side margin and 5 dp from the top. At density 3 on a 1080
        // px screen with the 258 px video box, x = 1080 - 30 - 258 = 792 and y = 15.
        wmParams.x = widthPixels - (int)(10*density) - wmParams.width;
        wmParams.y = (int)(5*density);
        mWindowManager.addView(mFloatLayout, wmParams);

        // Unspecified specs fill the measured width and height that the touch and snap code uses
        // to center and clamp the window.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginX = event.getRawX();
                        beginY = event.getRawY();
                        // Each new press starts as a possible click; after a drag, the flag stays
                        // set until the next press.
                        isReadyToMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getRawY() - beginY) > 5 * density || Math.abs(event.getRawX() - beginX) > 5 * density) {
                            isReadyToMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        final int[] point = new int[2];
                        mFloatLayout.getLocationOnScreen(point);
                        // Every snap step uses this fixed y, the release position less 25 dp, so
                        // snapping only moves the window horizontally.
                        final int currentY = (int) (point[1] - 25 * density);
                        //开启handler移动
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the animation if the window was removed meanwhile.
                                if (!isCreated) return;
                                int[] location = new int[2];
                                mFloatLayout.getLocationOnScreen(location);
                                int step = widthPixels / 2 / STEP_NUM;
                                int margin = (int)(10*density);
                                boolean reachedEdge = true;
                                int x;
                                // The window's center decides the side: right of the screen middle
                                // moves right, otherwise left. Each step clamps to the 10 dp
                                // margin; with a 1080 px screen, a 258 px window and density 3,
                                // the right stop is x = 792.
                                if (location[0] + mFloatLayout.getMeasuredWidth() / 2 > widthPixels / 2) {
                                    //右移一步
                                    x = location[0] + step;
                                    if (x < widthPixels - mFloatLayout.getMeasuredWidth() - margin) {
                                        reachedEdge = false;
                                    } else {
                                        x = widthPixels - mFloatLayout.getMeasuredWidth() - margin;
                                    }
                                    wmParams.x = x;
                                    wmParams.y = currentY;
                                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                } else {
                                    //左移
                                    x = location[0] - step;
                                    if (x > margin) {
                                        reachedEdge = false;
                                    } else {
                                        x = margin;
                                    }
                                    wmParams.x = x;
                                    wmParams.y = currentY;
                                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                }
                                if (reachedEdge) {
                                    //到达左右边缘 停止handler
                                    return;
                                } else {
                                    //没有到达左右两端 , 还继续
                                    mHandler.postDelayed(this, 10);
                                }
                            }
                        }, 10);
                        break;
                }
                // 如果处于移动状态则返回true，取消触发mOnClickListener的click事件
                if (isReadyToMove && event != null && mFloatLayout != null) {
                    wmParams.x = (int) event.getRawX() - mFloatLayout.getMeasuredWidth() / 2;
                    wmParams.y = (int) event.getRawY() - mFloatLayout.getMeasuredHeight() / 2 - 25;
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    return true;
                }
                return false;
            }
        });
    }

    public void removeFloatView() {
        try {
            if (isCreated) {
                isCreated = false;
                // The view is removed and the label released only when a window exists; any
                // Throwable from removal is logged, not rethrown.
                if (mWindowManager != null && mFloatLayout != null) {
                    mWindowManager.removeView(mFloatLayout);
                    mFloatLayout = null;
                    factory.unregister();
                }
            }
        } catch (Throwable e) {
            Log.e("removeFloatView", e.getMessage(), e);
        }
    }

    public void setInWindowMode(boolean isInWindowMode)
    {
        mInWindowMode = isInWindowMode;
    }
    public boolean getInWindowMode()
    {
        return mInWindowMode;
    }
    public static void  handleSwitchScreenInternal(Activity activity)
    {
        getInstance().setInWindowMode(true);
        // The window shows the local side when the local stream is in the main view and the remote
        // side otherwise; creation waits 500 ms, while the activity is finished right away.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoEngine.getInstance().isLocalShowInMainView()) {
                    FloatViewManager.getInstance().createFloatView(AppUtil.getApplication(), false);
                } else {
                    FloatViewManager.getInstance().createFloatView(AppUtil.getApplication(), true);
                }
            }
        }, 500);
        if (activity != null) {
            activity.finish();
        }
    }
}

/*
 * Draws a draggable pill-shaped button over an activity's decor view, showing a title and an
 * optional icon from TipsConfig and calling the config's onClick when tapped. onTouchEvent tells a
 * tap from a drag with a 20dp threshold, moves the view while dragging and animates it to the left
 * edge on release. The position is kept in FlowPreferences under keys prefixed by source: add
 * restores it, and remove saves it.
 */
package com.alibaba.wireless.flowgateway.tips;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flowgateway.util.FlowPreferences;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 自定义全局按钮
 **/
public class TipsView extends LinearLayout {

    public TipsView(Context context, TipsConfig config) {
        super(context);
        this.setClickable(true);

        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(R.drawable.third_party_back_layout_bg);
        LayoutInflater.from(getContext()).inflate(R.layout.third_party_back_layout, this);
        // Must follow the inflate, because updateConfig looks up the inflated back_title and
        // back_logo children.
        updateConfig(config);
    }

    private TipsConfig config;

    public void updateConfig(TipsConfig config) {
        this.config = config;
        textView = (TextView) findViewById(R.id.back_title);
        if (textView != null) {
            textView.setText(config.getBackTitle());
        }
        ImageView logo = (ImageView) findViewById(R.id.back_logo);
        // The icon is shown only for a non-empty URL; otherwise it is GONE, so the title takes the
        // space.
        if (!TextUtils.isEmpty(config.getBackIconUrl())) {
            logo.setVisibility(View.VISIBLE);
            ServiceManager.get(ImageService.class).bindImage(logo, config.getBackIconUrl());
        } else {
            logo.setVisibility(GONE);
        }
        // This goes through the overridden setOnClickListener, so it is only stored in
        // mClickListener and fired from onTouchEvent.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                config.onClick(v);
            }
        });


    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private TextView textView;

    private OnClickListener mClickListener;

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // The listener is not handed to View, so the only path that fires it is the tap branch of
        // ACTION_UP.
        this.mClickListener = clickListener;
    }


    /**
     * Wrap width and a 25dp height for a FrameLayout parent; add uses its own wrap-content params
     * instead.
     */
    public FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(25.0f));
    }


    public interface TipsConfig {
        String getBackTitle();

        String getBackIconUrl();


        String getBackUrl();

        void onClick(View v);
    }

    private boolean isDrag = false;// 是否处于拖动状态

    /**
     * x and y hold the current touch point, mTouch the point last applied to the view, and mStart
     * the ACTION_DOWN point.
     */
    private float x;
    private float y;
    private float mTouchX;
    private float mTouchY;
    private float mStartX;
    private float mStartY;

    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";
    private String source = "third_party_back_button";

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Rect outRect = new Rect();
        this.getWindowVisibleDisplayFrame(outRect);
        // Subtracting the frame top measures y from the top of the visible window area rather than
        // from the screen.
        int top = outRect.top;
        x = event.getRawX();
        y = event.getRawY() - top;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    updateViewPosition();
                } else {
                    // Squared distances avoid a square root: at density 2, interval is 40² = 1600,
                    // and a 30,30 move gives 1800, which starts a drag. The view catches up on the
                    // next move, since mTouch still holds the down point.
                    isDrag = Math.pow(mStartX - x, 2) + Math.pow(mStartY - y, 2) > interval;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mStartX = mTouchX = x;
                mStartY = mTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    updateViewPosition();
                    // 松开手时，View自动靠近屏幕边缘
                    absorbToEdge();
                } else {
                    // Not a drag means movement stayed under 20dp, so a tap normally passes this
                    // size check.
                    if (Math.abs(x - mStartX) <= getWidth() && Math.abs(y - mStartY) <= getHeight()) {
                        if (mClickListener != null) {
                            mClickListener.onClick(this);
                        }
                    }
                }
                isDrag = false;
                break;
            default:
                // Other actions, such as ACTION_CANCEL, end the gesture without a click.
                isDrag = false;
                break;
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    private void updateViewPosition() {
        // Moves by the change since the last applied point and then makes the current point the
        // new reference.
        setX(getX() + x - mTouchX);
        setY(getY() + y - mTouchY);
        mTouchX = x;
        mTouchY = y;
    }


    // 是否已添加到窗口
    private boolean isAttache = false;
    /**
     * Computed once at construction, in squared pixels, to match the squared distance in
     * onTouchEvent.
     */
    private double interval = Math.pow(DisplayUtil.dipToPixel(20), 2);
    private int screenWidth = DisplayUtil.getScreenWidth();
    private int screenHeight = DisplayUtil.getScreenHeight();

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
        return isAttache && getParent() != null;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void absorbToEdge() {
        // Always animates to x = 0, the left edge, whatever side the view was dropped on.
        final ValueAnimator animator = ValueAnimator.ofFloat(getX(), 0.0F);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // If the view is detached mid-animation, it stops, snaps to 0 and saves; a run
                // that finishes while attached saves nothing here.
                if (isAttached()) {
                    setX((Float) animation.getAnimatedValue());
                } else {
                    animator.cancel();
                    setX(0.0F);
                    savePosition();
                }
            }
        });
        animator.start();
    }

    public void savePosition() {
        // Keys join source and the constant, e.g. "third_party_back_buttonassistiveTouchX"; the
        // float positions are truncated to int.
        FlowPreferences.getInstance().setInt(source + FLOATBUTTON_X, (int) getX());
        FlowPreferences.getInstance().setInt(source + FLOATBUTTON_Y, (int) getY());
    }

    public void add(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With nothing saved, x is 0 and y is three quarters of the screen height, using integer
        // division: 1920 / 4 * 3 = 1440.
        setX(FlowPreferences.getInstance().getInt(source + FLOATBUTTON_X, 0));
        setY(FlowPreferences.getInstance().getInt(source + FLOATBUTTON_Y, screenHeight / 4 * 3));
    }

    public void remove() {
        try {
            // Saved before removal so the next add restores the same spot; any Throwable is only
            // printed, so remove never throws.
            savePosition();
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

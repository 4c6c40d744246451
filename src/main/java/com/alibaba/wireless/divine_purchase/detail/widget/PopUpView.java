/*
 * Slides a content view up from below the screen over a dimming backdrop, and slides it back down
 * to dismiss it. addToActivity attaches the overlay and addContentView places the child one screen
 * height down. show then measures the child, through a one-time layout listener if no height is
 * known yet, caps it at 80% of the activity content height and animates its Y to upEnd. unShow
 * animates the child back down, fades the backdrop out, hides the overlay and notifies the
 * OnDismissListener. mFrameHeight, mMainViewHeight and upEnd carry the measurements between these
 * steps, so addToActivity and addContentView must be called before show.
 */
package com.alibaba.wireless.divine_purchase.detail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;
import com.alibaba.wireless.util.Handler_;

/**
 *
 * @descPopUpView用于负责承载其他view的移动
 */
public class PopUpView extends FrameLayout {
    private View mChild;
    /**
     * Height of the activity's content view, read in the layout listener; it is also the Y the
     * child slides down to.
     */
    private int mFrameHeight;

    public static final int ANIMOTORTIME = 300;

    private OnDismissListener mListener;

    /**
     * True while a show call is waiting for the first layout, so the listener knows to call show
     * again.
     */
    private boolean mHasUp = false;
    /**
     * Measured child height; 0 means not yet measured, which sends show down the layout-listener
     * path.
     */
    private int mMainViewHeight;
    /**
     * Target Y of the slide-up, computed by checkHeight.
     */
    private float upEnd;

    public PopUpView(Context context) {
        super(context);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean mOutsideTouchable = true;

    public void addToActivity(Activity activity) {
        // The overlay is twice the screen height, so the child can sit one screen height down and
        // still be inside this frame.
        activity.addContentView(this, getParams());
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        // Taps on the overlay that the child does not consume land here and dismiss the popup
        // while outside touches are allowed.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOutsideTouchable) {
                    unShow();
                }
            }
        });
    }

    public void setOutsideTouchable(boolean isOut){
        this.mOutsideTouchable = isOut;
    }

    public boolean isOutsideTouchable() {
        return mOutsideTouchable;
    }

    public void addContentView(View child) {
        if (Global.isDebug()) {
            Log.i("PopUpView", "addContentView");
        }
        this.mChild = child;
        // New child params put it one screen height down, so it starts off-screen until up
        // animates it.
        addView(mChild, getChildParams());
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mListener = listener;
    }

    public void removeContentView() {
        if (Global.isDebug()) {
            Log.i("PopUpView", "addContentView");
        }
        // Resetting the height makes the next show measure again instead of reusing the old
        // child's size.
        mMainViewHeight = 0;
        removeView(mChild);
    }

    private void checkHeight() {
        /**
         * 获取child 高度，整个容器的高度 高度大于 整个控件的高度 就 设置成 容器高度的 80%
         */
        int viewH = mFrameHeight;
        // Example: with a frame of 1000 and a child of 900, 900 > 800, so the child gets height
        // 799 and upEnd = 200; a child of 500 gives upEnd = 500, so its bottom meets the frame's
        // bottom.
        if ((mMainViewHeight) > (int) (viewH * 0.8)) {
            FrameLayout.LayoutParams paramsu = (FrameLayout.LayoutParams) mChild.getLayoutParams();
            if (paramsu == null) {
                paramsu = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (viewH * 0.8));
                paramsu.topMargin = mFrameHeight;
            }
            paramsu.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsu.height = (int) (viewH * 0.8) - 1;
            // mChild must be a LinearLayout when it is this tall, or this cast throws
            // ClassCastException.
            changeChild((LinearLayout) mChild, paramsu.height);

            mChild.setLayoutParams(paramsu);
            upEnd = (mFrameHeight - (int) (viewH * 0.8));
        } else {
            upEnd = mFrameHeight - (mMainViewHeight);
        }
    }

    /**
     * 找到最大的ViewGroup,然后重定义它的高度
     */
    private void changeChild(LinearLayout layout, int childHeight) {
        // Takes the child's tallest direct ViewGroup, found by getHeight, and gives it whatever
        // height is left after the measured heights of all the other children.
        if (layout == null) {
            return;
        }
        int viewGroupHeight = 0;
        View viewGroup = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View item = layout.getChildAt(i);
            if (item instanceof ViewGroup) {
                if (item.getHeight() > viewGroupHeight) {
                    // When a taller ViewGroup replaces the previous candidate, the previous one
                    // becomes an ordinary child, so its height is subtracted too.
                    if (viewGroup != null) {
                        childHeight -= viewGroup.getMeasuredHeight();
                    }
                    viewGroup = item;
                    viewGroupHeight = item.getHeight();
                } else {
                    childHeight -= item.getMeasuredHeight();
                }
            } else {
                childHeight -= item.getMeasuredHeight();
            }
        }
        if (viewGroup != null) {
            LinearLayout.LayoutParams v = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
            if (v != null) {
                // Example: a budget of 799 with a 100 text view, a 900 scroll group and an 80
                // button leaves 619 for the scroll group. The params are changed in place, and the
                // caller's setLayoutParams on the parent requests the new layout.
                v.height = childHeight;
            }
        }
    }

    private FrameLayout.LayoutParams getChildParams() {
        FrameLayout.LayoutParams pm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pm.topMargin = PhoneUtils.getScreen_height();
        return pm;
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams pm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PhoneUtils.getScreen_height() * 2);
        return pm;
    }

    public void show() {
        if (Global.isDebug()) {
            Log.i("PopUpView", "show");
        }

        this.setVisibility(View.VISIBLE);
        // A known height means the target is ready, so show can animate at once; otherwise it asks
        // for a layout and lets the listener finish the job.
        if (mMainViewHeight > 0) {
            if (Global.isDebug()) {
                Log.i("PopUpView", "show run");
            }
            up();
            showBackgroundColorStr(true);
        } else {
            registerViewChange();
            this.requestLayout();
            mHasUp = true;
        }
    }

    private void registerViewChange() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first call, so each registration measures
                    // only once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // The context must be an Activity here, or this cast throws.
                mFrameHeight = ((Activity) getContext()).findViewById(android.R.id.content).getHeight();
                mMainViewHeight = mChild.getHeight();
                if (Global.isDebug()) {
                    Log.i("PopUpView", "addContentView  onGlobalLayout " + mMainViewHeight);
                }
                checkHeight();
                if (mHasUp) {
                    // show runs again now that mMainViewHeight is set, which normally takes the
                    // animate branch.
                    show();
                    mHasUp = false;
                }
            }
        });
    }

    private void up() {
        // Animates from the child's current Y rather than a fixed start, so a show called during a
        // slide-down continues from where the child is.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), upEnd);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.setDuration(ANIMOTORTIME);
        anim.start();
    }

    public void unShow() {
        if (Global.isDebug()) {
            Log.i("PopUpView", "unShow");
        }
        // The slide-down is posted to a handler rather than run inside the caller, such as the
        // overlay's own click handler.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (Global.isDebug()) {
                    Log.i("PopUpView", "unShow run");
                }
                down();
                showBackgroundColorStr(false);
            }
        });
    }

    private void down() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), mFrameHeight);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden only when the slide has finished, and only then is the
                // listener told.
                setVisibility(View.GONE);

                if (mListener != null) {
                    mListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.setDuration(ANIMOTORTIME);
        anim.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showBackgroundColorStr(boolean isUp) {
        this.setVisibility(VISIBLE);
        ObjectAnimator objAnim;
        if (isUp) {
            // ObjectAnimator finds setBackgroundColorStr by the property name, and
            // AlphaColorEvaluator supplies the in-between strings, from fully transparent to the
            // #7F000000 tint and back.
            objAnim = ObjectAnimator.ofObject(PopUpView.this, "BackgroundColorStr", new AlphaColorEvaluator(), "#00000000", "#7F000000");
        } else {
            objAnim = ObjectAnimator.ofObject(PopUpView.this, "BackgroundColorStr", new AlphaColorEvaluator(), "#7F000000", "#00000000");
        }
        objAnim.setInterpolator(new AccelerateInterpolator());
        objAnim.setDuration(ANIMOTORTIME);
        objAnim.start();
    }

    /**
     * 用于提供ObjectAnimator使用
     */
    public void setBackgroundColorStr(String v) {
        // Empty strings are ignored; a malformed color still makes Color.parseColor throw.
        if (TextUtils.isEmpty(v)) {
            return;
        }
        this.setBackgroundColor(Color.parseColor(v));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class AlphaColorEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "fraction = " + fraction);
            }
            String start = (String) startValue;
            String end = (String) endValue;

            // Both values must be nine-character strings of the form '#' plus eight hex digits, or
            // substring and parseInt throw.
            int sR = Integer.parseInt(start.substring(1, 3), 16);
            int sG = Integer.parseInt(start.substring(3, 5), 16);
            int sB = Integer.parseInt(start.substring(5, 7), 16);
            int sA = Integer.parseInt(start.substring(7, 9), 16);

            int eR = Integer.parseInt(end.substring(1, 3), 16);

            int diff = Math.abs(sR - eR);
            // 只有第一个两位分量（#AARRGGBB中的透明度）按照渐变比例过渡，其余分量沿用起始值
            if (sR > eR) {
                // Example: from "#00000000" to "#7F000000" at fraction 0.5, the first pair goes
                // from 0 to 127 with diff 127, giving (int) 63.5 = 63, written as "3f", so the
                // color is "#3f000000".
                sR = (int) (sR - fraction * diff);
            } else {
                sR = (int) (sR + fraction * diff);
            }
            String r = getHexString(sR);
            String g = getHexString(sG);
            String b = getHexString(sB);
            String a = getHexString(sA);

            String color = "#" + r + g + b + a;
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "color = " + color);
            }
            return color;
        }

        private String getHexString(int value) {
            String hex = Integer.toHexString(value);
            // Pads values 0 to 15 to two digits, so each component keeps its two-character slot in
            // the color string.
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            return hex;
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

}

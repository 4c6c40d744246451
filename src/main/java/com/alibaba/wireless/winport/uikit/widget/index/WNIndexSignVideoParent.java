/*
 * A frame container that animates in and out using two XML animations. It becomes visible when the
 * in-animation starts and invisible when the out-animation ends. Each animation is loaded on first
 * use and reused afterwards. The listener set through setAnimationEndListener is called only at
 * the end of the in-animation.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;

public class WNIndexSignVideoParent extends FrameLayout {

    /**
     * Callback fired when the show animation finishes.
     */
    public interface IWnAnimationEndListener {
        void onAnimationEnd();
    }

    private Animation mAnimationIn;
    private Animation mAnimationOut;
    private IWnAnimationEndListener mAnimationEndListener;

    public WNIndexSignVideoParent(Context context) {
        super(context);
    }

    public WNIndexSignVideoParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexSignVideoParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationEndListener(IWnAnimationEndListener listener) {
        mAnimationEndListener = listener;
    }

    /**
     * Loads the in-animation the first time it is needed and attaches its listener. Visibility is
     * set in onAnimationStart, so the view appears only once the animation begins. startAnimation
     * replaces any animation already running on this view.
     */
    public void show() {
        if (getContext() == null) {
            return;
        }

        if (mAnimationIn == null) {
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
            mAnimationIn.setAnimationListener(new WNAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener field is read when the animation ends, so a listener set after
                    // show was called still gets this call.
                    if (mAnimationEndListener != null) {
                        mAnimationEndListener.onAnimationEnd();
                    }
                }
            });
        }

        startAnimation(mAnimationIn);
    }

    /**
     * Mirrors show. INVISIBLE is applied only in onAnimationEnd, so the view stays drawn while it
     * animates out. INVISIBLE, unlike GONE, keeps the view's layout space.
     */
    public void hidden() {
        if (getContext() == null) {
            return;
        }

        if (mAnimationOut == null) {
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
            mAnimationOut.setAnimationListener(new WNAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(INVISIBLE);
                }
            });
        }

        startAnimation(mAnimationOut);
    }
}

/*
 * Image view that pulses while shown: each call to setVisibility(VISIBLE) starts an endlessly
 * repeating, reversing 500 ms animation, and detaching from the window stops it and drops it.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

@SuppressLint("AppCompatCustomView")
public class WNIndexAnimationView extends ImageView {

    private Animation mAnimation;
    public WNIndexAnimationView(Context context) {
        super(context);
    }

    public WNIndexAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        // Dropping the reference means the next VISIBLE call after reattaching loads a fresh
        // animation from resources.
        mAnimation = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (null == mAnimation) {
                mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_index_video_flag);
            }
            // Duration and repeat settings are reapplied on every call, overriding whatever the
            // animation resource sets; setting any other visibility leaves a running animation
            // untouched.
            mAnimation.setDuration(500);
            mAnimation.setRepeatMode(Animation.REVERSE);
            mAnimation.setRepeatCount(Animation.INFINITE);
            startAnimation(mAnimation);
        }
    }
}

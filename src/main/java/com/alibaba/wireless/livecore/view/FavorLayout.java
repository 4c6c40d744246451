package com.alibaba.wireless.livecore.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The live room's like bubbles: each favor floats one of the bubble drawables up from the bottom
 * centre and fades it out. startFakeFavor keeps a slow stream of bubbles going until destroy.
 */
public class FavorLayout extends FrameLayout {
    private static final long FAKE_INTERVAL = 1000;
    private static final long FLOAT_DURATION = 2000;

    private final List<Drawable> mDrawables = new ArrayList<>();
    private final Random mRandom = new Random();
    private double mScaleFactor = 1d;
    private boolean mFaking;

    private final Runnable mFakeFavor = new Runnable() {
        @Override
        public void run() {
            if (mFaking) {
                addFavor(1);
                postDelayed(this, FAKE_INTERVAL);
            }
        }
    };

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleFactor(double scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void setDrawables(List<Drawable> drawables) {
        mDrawables.clear();
        if (drawables != null) {
            mDrawables.addAll(drawables);
        }
    }

    public void startFakeFavor() {
        if (!mFaking) {
            mFaking = true;
            postDelayed(mFakeFavor, FAKE_INTERVAL);
        }
    }

    /** One bubble for the viewer's own like. */
    public void addFavor(boolean self) {
        addFavor(1);
    }

    public void addFavor(int count) {
        for (int i = 0; i < count && !mDrawables.isEmpty(); i++) {
            Drawable drawable = mDrawables.get(mRandom.nextInt(mDrawables.size()));
            final ImageView bubble = new ImageView(getContext());
            bubble.setImageDrawable(drawable);
            int width = (int) (drawable.getIntrinsicWidth() * mScaleFactor);
            int height = (int) (drawable.getIntrinsicHeight() * mScaleFactor);
            LayoutParams params = new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            addView(bubble, params);
            float drift = (mRandom.nextFloat() - 0.5f) * getWidth() / 2;
            bubble.animate().translationY(-getHeight()).translationX(drift).alpha(0f)
                    .setStartDelay(i * 150L).setDuration(FLOAT_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removeView(bubble);
                        }
                    });
        }
    }

    public void clearFavor() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }

    public void destroy() {
        mFaking = false;
        removeCallbacks(mFakeFavor);
        clearFavor();
    }
}

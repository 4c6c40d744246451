/*
 * Shows a card that slides up from the bottom while the window behind it darkens, and plays the
 * same motion in reverse before closing. Setting the content view starts the opening animation,
 * and its last frame calls loadData(true). finish() starts the closing animation instead of
 * finishing at once; the last frame of that animation calls closeActivity(), which does the real
 * finish. Both directions feed one update listener with an int running between 0 and 100.
 */
package com.alibaba.wireless.favorite.base;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.util.DisplayUtil;

public abstract class FavoriteAnimActivity extends FavoriteUIKFeatureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runWithOnCreate();
    }

    /**
     * Runs right after super.onCreate and sets the theme and the enter transition; subclasses can
     * override it.
     */
    protected void runWithOnCreate() {
        setTheme(R.style.Theme_ALARM);
        overridePendingTransition(R.anim.no_alpha, R.anim.no_anim);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        cardUp(true);
    }

    @Override
    protected View executeBinding(int layoutId) {
        mContentView = ServiceManager.get(BindService.class).bind(this, layoutId ,getDomainModel().getViewModel());
        return mContentView;
    }

    @Override
    public void finish() {
        // The real finish waits: the reverse animation calls closeActivity() when its value
        // reaches 0, about 400 ms later.
        cardUp(false);
        runWithFinish();
    }

    protected void runWithFinish() {
        overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);
    }

    /**
     * Calls the parent finish directly, so the overridden finish() and its closing animation are
     * not triggered again.
     */
    public void closeActivity() {
        super.finish();
    }

    public void cardUp(boolean is_open){
        // The casts require the inflated layout to contain this view with LinearLayout parameters,
        // so cardUp must run after the content view is set; the top margin on those parameters is
        // what moves the card.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.v5_myali_favorite_head_layout);
        final LinearLayout.LayoutParams master_layout = (LinearLayout.LayoutParams) layout.getLayoutParams();

        final View window = getWindow().getDecorView();
        window.setAlpha(1);

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int master_value = (Integer) animation.getAnimatedValue();
                float fraction = master_value/100f;
                // Maps the value 0..100 to a top margin from 700dp down to 0 and to a black
                // overlay alpha from 0 up to 204. At 50 the margin is 350dp and the alpha is 102,
                // hex 66, giving #66000000. At 0 the hex is the single digit 0, which the next
                // line pads to 00.
                int determ = mEvaluator.evaluate(fraction, DisplayUtil.dipToPixel(700f), DisplayUtil.dipToPixel(0f));
                String shex = Integer.toHexString(mEvaluator.evaluate(fraction,0,204));
                if(shex.length()<2) shex = "0"+shex;
                window.setBackgroundColor(Color.parseColor("#"+shex+"000000"));
                master_layout.setMargins(0, determ, 0, 0);
                layout.requestLayout();

                if(is_open) {
                    if(master_value==100) loadData(true);
                } else {
                    if(master_value==0) closeActivity();
                }
            }
        };

        ValueAnimator master_anim;

        // Opening first pushes the card 700dp down so it starts off screen, then waits 400 ms
        // before moving it up.
        if(is_open) {
            master_layout.setMargins(0, DisplayUtil.dipToPixel(700f), 0, 0);
            layout.requestLayout();

            master_anim = ValueAnimator.ofInt(0,100);
            master_anim.setStartDelay(400);
            master_anim.setDuration(400);
        } else {
            master_anim = ValueAnimator.ofInt(100,0);
            master_anim.setDuration(400);
        }

        master_anim.setInterpolator(new DecelerateInterpolator(0.8f));

        master_anim.addUpdateListener(updateListener);

        master_anim.start();
    }
}

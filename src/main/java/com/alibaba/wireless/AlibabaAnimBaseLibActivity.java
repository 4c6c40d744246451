/*
 * Activity base that turns off the window transition on create and animates a panel vertically
 * with translationY: in from below, or out downward, each over 300 ms. The dismiss path finishes
 * the activity 300 ms later through Handler_, so the finish lines up with the end of the
 * slide-out. It then replaces the exit transition with none.
 */
package com.alibaba.wireless;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.util.Handler_;

public class AlibabaAnimBaseLibActivity extends AlibabaBaseLibActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(0, 0);
    }

    protected void showShareView(View childPanel) {

        // Measuring with (0, 0) means an UNSPECIFIED spec, so getMeasuredHeight has a value even
        // before layout. The start offset is that height plus 50: a 200px panel starts 250px below
        // its resting position.
        childPanel.measure(0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(childPanel, "translationY",
                childPanel.getMeasuredHeight() + 50, 0);

        translationYAnim.setDuration(300);

        animatorSet.play(translationYAnim);

        animatorSet.start();
    }


    protected void dimissShareView(View childPanel) {

        // A null panel is ignored, and in that case the activity is not finished either.
        if (childPanel == null) {
            return;
        }
        childPanel.measure(0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(childPanel, "translationY", 0,
                childPanel.getMeasuredHeight() + 50);

        translationYAnim.setDuration(300);

        animatorSet.play(translationYAnim);

        animatorSet.start();
        translationYAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls AlibabaBaseLibActivity.finish, which may apply the AppAnimManager exit
                // pair. The overridePendingTransition(0, 0) that follows then replaces that pair
                // with no animation.
                AlibabaAnimBaseLibActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        }, 300);

    }

}

/*
 * Binds a view-model attribute to a blinking effect on a TextView's compound drawables. Each
 * non-null drawable is mutated, reset to full opacity and animated between alpha 255 and 0 without
 * end, reversing direction on each cycle. Each cycle lasts as long as the attribute's value when
 * that value is a Long, otherwise 1000 ms.
 */
package com.alibaba.wireless.livecore.view.sync;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;

public class DrawableAnimateSync implements ISyncToView {
    @Override
    public void syncToView(final View view, String attrName, IViewModel viewModel, Object newVal) {
        // The duration comes from this lookup by attribute name; newVal is not used.
        Object time = AttributeUtil.getAttrValue(attrName, viewModel);
        final TextView textView = (TextView) view;
        Drawable[] drawables = textView.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable == null) {
                continue;
            }
            // mutate gives this view its own drawable state, so changing its alpha does not fade
            // other views that share the same drawable.
            Drawable dr = drawable.mutate();
            dr.setAlpha(255);
            drawables[i] = dr;
            // Animates from the alpha set just above (255) down to 0. REVERSE repeat then brings
            // it back to 255, so the drawable fades out and in again.
            final ObjectAnimator anim = ObjectAnimator.ofInt(dr, "alpha", 0);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Checked at each repeat boundary, so the animation stops only after the
                    // hosting Activity starts finishing. The cast expects the view's context to be
                    // an Activity.
                    Activity activity = (Activity) view.getContext();
                    if (activity.isFinishing()) {
                        anim.cancel();
                    }
                }
            });
            if (time instanceof Long) {
                anim.setDuration((Long) time);
            } else {
                anim.setDuration(1000);
            }
            anim.start();
        }
        // The mutated copies were written back into the array, and are reapplied in
        // getCompoundDrawables' order: left, top, right, bottom.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

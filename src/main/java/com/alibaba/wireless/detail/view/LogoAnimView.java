/*
 * Runs a looping flip animation on four image tiles while a pull-to-refresh header is in its
 * refreshing state. refreshing() and reset() only post messages to a handler on the main looper,
 * so all changes to shouldRefresh and all animator calls happen on the main thread. A refresh
 * message clears shouldRefresh and queues a start. The set's end listener queues another start for
 * as long as shouldRefresh stays false, which makes the animation loop. A reset message sets the
 * flag back, cancels the set, drops any queued start and restores every tile to full alpha and
 * zero rotation.
 */
package com.alibaba.wireless.detail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class LogoAnimView extends RefreshBaseView {

    /**
     * Each of the sixteen animators lasts 300 ms; the chaining in initAnimation gives seven steps
     * per cycle, so one pass takes 2100 ms.
     */
    private static final int DURATION = 300;

    private AnimatorSet anim;
    /**
     * True while idle and false while a refresh animation loops; it is written only inside
     * handleMessage, and read there, in the end listener and in pulling.
     */
    private boolean shouldRefresh = true;

    /**
     * Message codes for the handler; HEADER_ANIMATION_START is also the code removed in bulk on
     * reset.
     */
    private static final int HEADER_REFRESHING = 0;
    private static final int HEADER_RESET = 1;
    private static final int HEADER_ANIMATION_START = 2;
    private ImageView iv1;
    private ImageView iv6;
    private ImageView iv8_0;
    private ImageView iv8_1;
    private final LayoutInflater inflater;

    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HEADER_REFRESHING:
                    // Only the first refreshing() after a reset starts the loop; later calls are
                    // ignored until HEADER_RESET runs.
                    if (shouldRefresh) {
                        shouldRefresh = false;
                        if(null != anim) {
                            safeHandler.obtainMessage(HEADER_ANIMATION_START)
                                    .sendToTarget();
                        }
                    }
                    break;
                case HEADER_RESET:
                    if (shouldRefresh == false) {
                        // The flag is set before cancel() because cancelling an Animator also
                        // delivers onAnimationEnd, and with the flag still false the listener
                        // would post a new start.
                        shouldRefresh = true;
                        if(null != anim) {
                            anim.cancel();
                        }
                        // Drops a start that the end listener may already have queued, so the loop
                        // cannot restart after a reset.
                        removeMessages(HEADER_ANIMATION_START);
                        // A cancelled set leaves tiles mid-rotation and partly faded, so their
                        // properties are written back explicitly.
                        reset1688Loading();
                    }
                    break;
                case HEADER_ANIMATION_START:
                    anim.start();
                    break;
            }
        };
    };

    private Drawable drawable1n;


    public LogoAnimView(final Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // The layout is inflated into this view first, so the findViewById calls below can find
        // the four tiles.
        inflater.inflate(R.layout.cbu_home_logo_anim, this);

        iv1 = (ImageView) findViewById(R.id.loading1688_1);
        iv6 = (ImageView) findViewById(R.id.loading1688_6);
        iv8_0 = (ImageView) findViewById(R.id.loading1688_8_1);
        iv8_1 = (ImageView) findViewById(R.id.loading1688_8_2);

        drawable1n = getResources().getDrawable(R.drawable.ptr_loading_1_w);

        // Must run after the tiles are found, because every animator targets one of them.
        initAnimation();
    }

    private void initAnimation() {
        // Builds the set once; later calls keep the existing instance.
        if (anim == null) {
            anim = new AnimatorSet();

            ObjectAnimator iv1_rotation_anim_in = createAnimator(iv1, "rotationY", false);
            ObjectAnimator iv6_rotation_anim_in = createAnimator(iv6, "rotationY", false);
            ObjectAnimator iv8_0_rotation_anim_in = createAnimator(iv8_0, "rotationY", false);
            ObjectAnimator iv8_1_rotation_anim_in = createAnimator(iv8_1, "rotationY", false);

            ObjectAnimator iv1_alpha_anim_in = createAnimator(iv1, "alpha", false);
            ObjectAnimator iv6_alpha_anim_in = createAnimator(iv6, "alpha", false);
            ObjectAnimator iv8_0_alpha_anim_in = createAnimator(iv8_0, "alpha", false);
            ObjectAnimator iv8_1_alpha_anim_in = createAnimator(iv8_1, "alpha", false);

            ObjectAnimator iv8_1_rotation_anim_out = createAnimator(iv8_1, "rotationY", true);
            ObjectAnimator iv8_0_rotation_anim_out = createAnimator(iv8_0, "rotationY", true);
            ObjectAnimator iv6_rotation_anim_out = createAnimator(iv6, "rotationY", true);
            ObjectAnimator iv1_rotation_anim_out = createAnimator(iv1, "rotationY", true);

            ObjectAnimator iv8_1_alpha_anim_out = createAnimator(iv8_1, "alpha", true);
            ObjectAnimator iv8_0_alpha_anim_out = createAnimator(iv8_0, "alpha", true);
            ObjectAnimator iv6_alpha_anim_out = createAnimator(iv6, "alpha", true);
            ObjectAnimator iv1_alpha_anim_out = createAnimator(iv1, "alpha", true);

            // Each rotation is paired with an alpha animator, so a tile fades from 1 to 0.3 while
            // it spins in and returns to 1 while it spins back out.
            anim.play(iv1_rotation_anim_in).with(iv1_alpha_anim_in);
            anim.play(iv6_rotation_anim_in).with(iv6_alpha_anim_in);
            anim.play(iv8_0_rotation_anim_in).with(iv8_0_alpha_anim_in);
            anim.play(iv8_1_rotation_anim_in).with(iv8_1_alpha_anim_in);

            // Tiles spin in one after another: iv1 from 0 to 300 ms, iv6 from 300, and iv8_0 from
            // 600.
            anim.play(iv1_rotation_anim_in).before(iv6_rotation_anim_in);
            anim.play(iv6_rotation_anim_in).before(iv8_0_rotation_anim_in);
            anim.play(iv8_0_rotation_anim_in).before(iv8_1_rotation_anim_in);
            // When iv8_0 finishes at 900 ms, both the in and the out animators of iv8_1 start
            // together, which also begins the outgoing phase.
            anim.play(iv8_0_rotation_anim_in).before(iv8_1_rotation_anim_out);

            anim.play(iv8_1_rotation_anim_out).with(iv8_1_alpha_anim_out);
            anim.play(iv8_0_rotation_anim_out).with(iv8_0_alpha_anim_out);
            anim.play(iv6_rotation_anim_out).with(iv6_alpha_anim_out);
            anim.play(iv1_rotation_anim_out).with(iv1_alpha_anim_out);

            // The outgoing phase then runs in reverse tile order: iv8_0 from 1200 ms, iv6 from
            // 1500 and iv1 from 1800, ending at 2100.
            anim.play(iv8_1_rotation_anim_out).before(iv8_0_rotation_anim_out);
            anim.play(iv8_0_rotation_anim_out).before(iv6_rotation_anim_out);
            anim.play(iv6_rotation_anim_out).before(iv1_rotation_anim_out);

            // The set passes this interpolator to every child animator, so each 300 ms step speeds
            // up.
            anim.setInterpolator(new AccelerateInterpolator(0.5F));
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                    // Restarting by message instead of calling start() here lets the end callback
                    // return first, and lets HEADER_RESET remove the pending restart.
                    if (!shouldRefresh)
                        safeHandler.obtainMessage(HEADER_ANIMATION_START)
                                .sendToTarget();
                }

                public void onAnimationCancel(Animator paramAnonymousAnimator) {
                }

                public void onAnimationStart(Animator paramAnonymousAnimator) {
                }
            });
        }
    }

    /**
     * Builds one 300 ms animator for the named property; name must be "rotationY" or "alpha".
     * Rotation goes 0 to 360 degrees, or 360 to 0 when isReserse is true; alpha goes 1 to 0.3, or
     * 0.3 to 1 when reversed.
     */
    private ObjectAnimator createAnimator(View view,String name,boolean isReserse){
        ObjectAnimator anim = null;
        if(name.equals("rotationY")){
            anim = ObjectAnimator.ofFloat(view, name, new float[] { isReserse?360f:0f, isReserse?0f:360f });
        }else if(name.equals("alpha")){
            anim = ObjectAnimator.ofFloat(view, name, new float[] { isReserse?0.3f:1f, isReserse?1f:0.3f });
        }
        anim.setDuration(DURATION);
        return anim;
    }

    /**
     * Besides clearing view animations, it writes alpha 1 and rotationY 0 to each tile, because
     * property animators change those values directly.
     */
    public void reset1688Loading() {
        iv1.clearAnimation();
        iv1.setAlpha(1.0F);
        iv1.setRotationY(0.0F);

        iv6.clearAnimation();
        iv6.setAlpha(1.0F);
        iv6.setRotationY(0.0F);

        iv8_0.clearAnimation();
        iv8_0.setAlpha(1.0F);
        iv8_0.setRotationY(0.0F);

        iv8_1.clearAnimation();
        iv8_1.setAlpha(1.0F);
        iv8_1.setRotationY(0.0F);
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void refreshing() {
        // Only posts a message, so this may be called from any thread; the state change happens
        // later on the main looper.
        safeHandler.obtainMessage(HEADER_REFRESHING)
                .sendToTarget();
    }

    @Override
    public void reset() {
        safeHandler.obtainMessage(HEADER_RESET).sendToTarget();
    }

    @Override
    public void setPullLabel(String pullLabel) {

    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(String releaseLabel) {

    }

    @Override
    public void pulling(int pullDistance) {
        if (this.shouldRefresh) {
            int i1 = pullDistance * this.drawable1n.getIntrinsicHeight()
                    / getMeasuredHeight();
        }
    }


}

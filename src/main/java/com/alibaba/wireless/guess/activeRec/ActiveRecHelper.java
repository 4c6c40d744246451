/*
 * Manages a draggable floating icon that opens ActiveRecDialog and shows the tag picked there. The
 * dialog is built together with the helper, and its first successful fetch calls
 * showNormalIconToWindow. That call adds the icon once, briefly expands a guide view and starts a
 * 30-second timer. If no tag has been picked by the time the timer fires, the icon is swapped for
 * a snap tip and the view is pinned to an edge. Both updateTag and the close button ask the host
 * list to scroll and reload. Width changes in both directions run through one ValueAnimator
 * factory.
 */
package com.alibaba.wireless.guess.activeRec;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.guess.uikit.FloatDragView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.utils.HandlerTimer;

import java.util.List;

public class ActiveRecHelper {
    private ViewGroup rootView;
    private View recContentRl;
    private View guideView;
    private TextView tagView;
    private FloatDragView recNormal;
    private ActiveRecDialog activeRecDialog;
    private boolean iconAdded = false;
    /**
     * Read by the timer callback; true only while a non-empty tag is shown.
     */
    private boolean hasSelectedTag = false;
    private TextView tvSnapTip;
    public HandlerTimer timer;
    private RecListInterface parent;
    AlibabaImageView iconView;
    //点击图标时记录的未曝光商品ID串
    public static String unExposedStr;
    /**
     * Static, so they are shared with ActiveRecDialog and with every helper instance. They are
     * written on a tag click, read by fetchData and put back to "None" by resetStatus.
     */
    public static String actType = "None";
    public static String actNameEncode = "None";
    public static String actTrigger = "None";

    public ActiveRecHelper(RecListInterface parent, ViewGroup root) {
        this.parent = parent;
        initView(root);
        resetStatus();
    }

    private void initView(ViewGroup rootView) {
        this.rootView = rootView;
        recNormal = (FloatDragView) LayoutInflater.from(parent.getActivity()).inflate(R.layout.active_rec_normal_layout, null);
        recContentRl = recNormal.findViewById(R.id.rec_content_rl);
        guideView = recNormal.findViewById(R.id.rec_content_guide);
        tagView = (TextView) recNormal.findViewById(R.id.tag);
        tvSnapTip = (TextView) recNormal.findViewById(R.id.snap_tip);
        // Constructing the dialog already starts its first request, so building a helper always
        // triggers one fetch.
        activeRecDialog = new ActiveRecDialog(parent.getActivity(), this);

        recNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog brings the icon back in place of the snap tip.
                tvSnapTip.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                activeRecDialog.show();
                List<JSONObject> tempList = parent.getUnExposedList();

                StringBuilder builder = new StringBuilder();
                // Items whose offerId is missing or empty are skipped, and the rest are joined
                // with commas and no trailing separator. For example, ids "11", "" and "12" give
                // "11,12", and an empty list gives "".
                for (int i = 0; i < tempList.size(); i++) {
                    if(!TextUtils.isEmpty(tempList.get(i).getString("offerId"))){
                        if(builder.length() > 0){
                            builder.append(",");
                        }
                        builder.append(tempList.get(i).getString("offerId"));
                    }
                }
                unExposedStr = builder.toString();
                DataTrack.getInstance().viewClick("active_rec_btn_click");
            }
        });

        recNormal.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Close collapses the tag chip, clears the selection state, restarts the timer and
                // clears the dialog's rows before asking the host to scroll and reload.
                tagToSmall(recContentRl);
                hasSelectedTag = false;
                resetStatus();
                if (timer != null) {
                    timer.restart();
                }
                activeRecDialog.reset();
                parent.scrollToStick();
                parent.reloadData();
            }
        });
        iconView = (AlibabaImageView)recNormal.findViewById(R.id.active_rec_btn);
        iconView.setImageURI(Uri.parse("res://" + AppUtil.getPackageName() + "/" + R.drawable.active_rec_gif_btn));
    }

    public static void resetStatus() {
        actType = "None";
        actNameEncode = "None";
        actTrigger = "None";
    }

    public void showNormalIconToWindow () {
        // Guards against repeated fetch results adding the view a second time or resetting the
        // timer.
        if (iconAdded) {
            return;
        }
        recNormal.add(rootView);
        // The guide grows from 0 to 100dp, then 5000 ms later shrinks back to 0 and is hidden.
        tagToBig(guideView, DisplayUtil.dipToPixel(100));
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                tagToSmall(guideView);
            }
        }, 5000);
        //启动后进行倒计时，30s中内没有触发则显示snap以为自己定位到边界
        if (timer != null) {
            timer.restart();
        } else {
            // 3000 * 10 = 30000 ms. The callback only acts if no tag has been selected by the time
            // it fires.
            timer = new HandlerTimer(3000 * 10, new Runnable() {
                @Override
                public void run() {
                    Log.d("ActiveRecHelper", "hasSelectedTag = " + hasSelectedTag);
                    if (!hasSelectedTag) {
                        tvSnapTip.setVisibility(View.VISIBLE);
                        iconView.setVisibility(View.GONE);
                        // Edge snapping is posted so it runs after the visibility swap has been
                        // processed.
                        tvSnapTip.post(new Runnable() {
                            @Override
                            public void run() {
                                recNormal.absorbToEdge();
                            }
                        });
                    }
                }
            });
            timer.start();
        }
        iconAdded = true;
        DataTrack.getInstance().viewExpose("active_rec_btn_expose");

    }

    public void showIcon() {
        if (recNormal != null) {
            recNormal.setVisibility(View.VISIBLE);
        }
    }

    public void hideIcon() {
        if (recNormal != null) {
            recNormal.setVisibility(View.GONE);
        }
    }

    public void updateTag(String tagName) {
        // A non-empty name marks a tag as selected, stops the timer and shows the chip. The width
        // is reset to WRAP_CONTENT because tagToSmall leaves it at 0.
        if (!TextUtils.isEmpty(tagName)) {
            hasSelectedTag = true;
            if (timer != null) {
                timer.stop();
            }
            recContentRl.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = recContentRl.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            recContentRl.setLayoutParams(params);
            tagView.setText(tagName);
        } else {
            // An empty name clears the selection, restarts the 30-second countdown and hides the
            // chip.
            hasSelectedTag = false;
            if (timer != null) {
                timer.restart();
            }
            recContentRl.setVisibility(View.GONE);
        }
        parent.scrollToStick();
        parent.reloadData();
        tagView.post(new Runnable() {
            @Override
            public void run() {
                recNormal.absorbToEdge();
            }
        });
    }

    /**
     * Clears only the visible tag and the dialog's rows; hasSelectedTag and the timer keep their
     * state.
     */
    public void clearUIStatus() {
        tagView.setText("");
        recContentRl.setVisibility(View.GONE);
        activeRecDialog.reset();
    }

    @TargetApi(11)
    private void tagToSmall(final View view) {
        // Animates from the current measured width down to 0. At the end it hides the view and
        // re-snaps the icon, whose size has changed.
        ValueAnimator valueAnimator = createShrinkAnimator(view, view.getWidth(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                recNormal.absorbToEdge();
            }
        });
        valueAnimator.start();
    }

    @TargetApi(11)
    private void tagToBig(final View view, int maxWdith) {
        // Grows from 0 up to maxWdith. The view is set VISIBLE only when the animation ends.
        ValueAnimator valueAnimator = createShrinkAnimator(view, 0, maxWdith);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                recNormal.absorbToEdge();
            }
        });
        valueAnimator.start();
    }

    @TargetApi(11)
    private ValueAnimator createShrinkAnimator(final View view, int currWidth, int targetWidth) {
        // Used for both shrinking and growing, with the default duration since none is set. Each
        // frame writes the animated width into the view's existing LayoutParams, so the view must
        // already have them.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currWidth, targetWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = currentValue;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }
}

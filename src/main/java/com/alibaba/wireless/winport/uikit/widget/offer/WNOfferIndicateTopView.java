/*
 * A floating widget that combines a list-position indicator with a back-to-top button. It
 * registers on EventBus only while its window is visible. "scrollNum" events update the
 * indicator's current number and slide the widget up into view or back down, and "scrollTop" hides
 * it and resets the count. The shown state is translated 126dp upward from its laid-out position.
 * The hidden state is the laid-out position with visibility INVISIBLE. hide and show share
 * isAnimationIng, and each cancel callback starts the opposite animation.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ConvertHelper;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimatorListener;
import com.alibaba.wireless.winport.uikit.widget.WNIndicateView;
import com.alibaba.wireless.winport.uikit.widget.WNScrollTopView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 列表位置指示与返回顶部视图
 */
public class WNOfferIndicateTopView  extends LinearLayout{

    private WNIndicateView mIndicateView;
    private WNScrollTopView mScrollTopView;
    private Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private int DURATION = 500;
    /**
     * Set true only when the animator reports its start and cleared on end or cancel, so a second
     * call between start() and that callback still passes the guard.
     */
    private volatile boolean isAnimationIng;

    public WNOfferIndicateTopView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WNOfferIndicateTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferIndicateTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registration follows window visibility, with isRegistered checks so the view is never
     * registered or unregistered twice.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE) {
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_indicate_top_layout, this, true);
        mIndicateView = (WNIndicateView) findViewById(R.id.widget_wn_offer_indicate_tip_num);
        mScrollTopView = (WNScrollTopView) findViewById(R.id.widget_wn_offer_indicate_tip_top);
        // The indicator starts at 1 of 1 until the caller or an event sets real values.
        mIndicateView.setIndicateCurrentNum(1);
        mIndicateView.setIndicateTotalNum(1);
    }

    public void hide(){
        if(isAnimationIng){
            return;
        }
        // Moves back to the laid-out position and only then becomes INVISIBLE, so the slide is
        // seen before the view disappears.
        ViewPropertyAnimator animator = animate().translationY(0f).setInterpolator(INTERPOLATOR).setDuration(DURATION);
        animator.setListener(new WNAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(INVISIBLE);
                isAnimationIng = false;
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled hide turns into a show. The flag is cleared first so show does not
                // return early.
                isAnimationIng = false;
                show();
            }
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimationIng = true;
            }
        });
        animator.start();
    }

    public void show(){
        if(isAnimationIng){
            return;
        }
        // Without the back-to-top view, the widget does not show.
        if(mScrollTopView == null) {
            return;
        }
        // 126dp is converted to pixels and negated to move the view upward. For example, at a
        // density of 3 that is 378px, giving translationY -378.
        float height = (float) ConvertHelper.dpToPx(getContext(), 126f);
        float start = -1f * height;
        ViewPropertyAnimator animator = animate().translationY(start).setInterpolator(INTERPOLATOR).setDuration(DURATION);
        animator.setListener(new WNAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimationIng = true;
                // The view becomes visible when the slide begins, so the movement can be seen.
                setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimationIng = false;
                // Mirrors hide: a cancelled show turns into a hide.
                hide();
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimationIng = false;
            }
        });
        animator.start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(WNEventData event) {
        if(event == null) {
            return;
        }
        // 列表即将刷新时，顶部view滚动到初始位置
        if(TextUtils.equals("scrollTop", event.getEventId())) {
            // A refresh hides the widget and resets the indicator to the first item.
            hide();
            setFirstItemPosition(1);
        }
        // 列表滚动时，组件变化
        if(TextUtils.equals("scrollNum", event.getEventId())) {
            if(event.getParams() == null) {
                return;
            }
            // 顶部动画显示与消失及往返回顶部
            int scrolledNumber = (int) event.getParams().get("scrollFirst");
            // Values of 0 or less are clamped to 1, so the indicator counts from 1. For example,
            // scrollFirst 0 displays 1.
            if(scrolledNumber <= 0){
                scrolledNumber = 1;
            }
            setFirstItemPosition(scrolledNumber);
            // "displayState" must hold a Boolean. show or hide is called only when it differs from
            // the current visibility.
            boolean isDisPlay = (boolean) event.getParams().get("displayState");
            if(isDisPlay) {
                if(!isTopVisible()) {
                    show();
                }
            } else {
                if(isTopVisible()) {
                    hide();
                }
            }
        }
    }

    /**
     * 顶部view是否可见
     * @return
     */
    private boolean isTopVisible(){
        // Visibility, not translation, decides this. During a hide the view stays VISIBLE until
        // the animation ends.
        return getVisibility() == VISIBLE;
    }

    /**
     * 设置滚动的目标
     * @param scrollView
     */
    public void setScrollView(View scrollView) {
        // Passes the scroll target to the back-to-top button.
        mScrollTopView.setScrollView(scrollView);
    }

    /**
     * 设置第一个可见元素的位置
     * @param position
     */
    public void setFirstItemPosition(int position) {
        // No clamping happens here. Only the "scrollNum" event path raises values below 1.
        mIndicateView.setIndicateCurrentNum(position);
    }

    /**
     * 设置总的页面数
     * @param totalCount
     */
    public void setIndicateTotalNum(int totalCount) {
        // Sets the total shown by the indicator. The initial value is 1.
        mIndicateView.setIndicateTotalNum(totalCount);
    }

}

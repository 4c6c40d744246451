/*
 * Header for the factory offer list, made of a WNOfferToolBar and a WNOfferTabLayout. Sort changes
 * flow from the tab layout to this view and then to the listener set through setSortTypeChange.
 * While its window is visible it is registered on EventBus: "scroll" events slide the header up
 * out of view or back, and "scrollTop" brings it back. hide and show share the isAnimating flag,
 * and cancelling one animation starts the opposite one through the cancel callbacks.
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

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.model.event.WNEventData;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimatorListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 工厂货源头部菜单控制类
 */
public class WNOfferHeaderView extends LinearLayout implements WNOfferTabLayout.IonSortTypeChange{

    // 厂货货源页面类型切换的监听事件
    private WNOfferTabLayout.IonSortTypeChange mSortTypeChange;
    // 工厂货源的标题展示
    private WNOfferToolBar mOfferToolBar;
    // 工厂货源的切换按钮
    private WNOfferTabLayout mOfferTabLayout;

    /**
     * Animation length in milliseconds for both hide and show.
     */
    private int DURATION = 500;
    /**
     * When false, "scroll" events are ignored and the header is not moved by scrolling.
     */
    private boolean isAnimation = true;
    private Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Sum of scroll offsets since the last change of direction. Positive totals lead to hide and
     * negative totals to show.
     */
    private int sinceDirectionChange;
    /**
     * Set before an animation starts and cleared on end or cancel, so hide and show return early
     * while one is running.
     */
    private volatile boolean isAnimating = false;

    public WNOfferHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registration follows window visibility, so events arrive only while the header is on screen.
     * The isRegistered checks prevent registering or unregistering twice.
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

    /**
     * Detaches from the tab layout and stops any running animation before the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if(mOfferTabLayout != null) {
            mOfferTabLayout.setSortTypeChange(null);
        }
        animate().cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Relays tab changes, received as the tab layout's listener, to the external listener if one
     * is set.
     */
    @Override
    public void onSortTypeChange(String typeId, boolean hasTmall) {
        if(mSortTypeChange != null) {
            mSortTypeChange.onSortTypeChange(typeId, hasTmall);
        }
    }

    /**
     * 设置某一个tab为选中状态
     *
     * @param index
     */
    public void setCurrentTabWithIndex(int index) {
        // Assumes init found the tab layout. There is no null check here.
        mOfferTabLayout.setCurrentTabWithIndex(index);
    }
    /**
     * 设置按钮点击的监听事件
     *
     * @param sortTypeChange
     */
    public void setSortTypeChange(WNOfferTabLayout.IonSortTypeChange sortTypeChange) {
        this.mSortTypeChange = sortTypeChange;
    }

    /**
     * 设置商户的ID
     *
     * @param memberId
     */
    public void setMemberId(String memberId) {
        mOfferToolBar.setMemberId(memberId);
    }

    /**
     * 设置是否显示全部商品的状态
     *
     * @param displayState
     * @param titleName
     */
    public void setTitleWithIsAll(boolean displayState, String titleName) {
        mOfferToolBar.setDisplayStateWithState(displayState, titleName);
    }

    /**
     * 初始化工厂货源的布局结构
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_operation_layout, this, true);
        mOfferToolBar = (WNOfferToolBar) findViewById(R.id.widget_wn_offer_tool_bar);
        mOfferTabLayout = (WNOfferTabLayout) findViewById(R.id.widget_wn_offer_tab_layout);
        // This wiring is what routes tab changes through onSortTypeChange.
        mOfferTabLayout.setSortTypeChange(this);
    }

    /**
     * 是否显示Tab
     *
     * @param isDisplay
     */
    public void showOrHideTabLayout(boolean isDisplay) {
        if(mOfferTabLayout != null) {
            // INVISIBLE rather than GONE, so the tab layout keeps its space.
            mOfferTabLayout.setVisibility(isDisplay ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Slides the header up by its own height and then sets it to GONE.
     */
    public void hide(){
        if(isAnimating){
            return;
        }
        isAnimating = true;
        ViewPropertyAnimator animator = animate().translationY(getHeight() * -1).setInterpolator(INTERPOLATOR).setDuration(DURATION);
        animator.setListener(new WNAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
                setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
                show();
            }
        });
        animator.start();
    }

    public void show(){
        if(isAnimating){
            return;
        }
        isAnimating = true;
        // Returns the header to its laid-out position.
        ViewPropertyAnimator animator = animate().translationY(0f).setInterpolator(INTERPOLATOR).setDuration(DURATION);
        animator.setListener(new WNAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible when the animation starts, so the slide back in can be
                // seen.
                setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
                hide();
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
            show();
        }
        // 列表滚动时，根据滚动距离显示或隐藏
        if(TextUtils.equals("scroll", event.getEventId())){
            if(!isAnimation){
                return;
            }
            if(event.getParams() == null){
                return;
            }
            // The params must hold Integer values under "offset" and "total". A missing key or
            // another type fails when unboxed or cast.
            int offset = (int) event.getParams().get("offset");
            int total = (int) event.getParams().get("total");
            // Scroll events reporting a total of Integer.MAX_VALUE or of 6 or less never move the
            // header.
            if(total == Integer.MAX_VALUE || total <= 6){
                return;
            }
            // On a reversal the accumulator is reset and the running animation is cancelled.
            // Through the cancel callback, that cancel starts the opposite animation.
            if(offset > 0 && sinceDirectionChange < 0){
                animate().cancel();
                sinceDirectionChange = 0;
            }
            if(offset < 0 && sinceDirectionChange > 0){
                animate().cancel();
                sinceDirectionChange = 0;
            }
            // For example, with a header 120px tall, offsets +50, +50 and +30 sum to 130, which
            // exceeds 120 while VISIBLE, so hide runs. A later -10 resets the sum to 0 and then
            // makes it -10, which shows the header again once it is GONE.
            sinceDirectionChange += offset;
            if(sinceDirectionChange > getHeight() && getVisibility() == VISIBLE){
                hide();
            } else if(sinceDirectionChange < 0 && getVisibility() == GONE){
                show();
            }
        }
    }

}

/*
 * Moves the first tab of a tab layout into and out of the title bar as a list scrolls, with an
 * inflated cover view holding an indicator line and an arrow that moves alongside it. Scroll
 * events come in through the listener from getScrollComponentSourceListener and reach
 * onScrollInternal. With a fixed component, it turns the scroll offset into the PREPARE, SCROLL,
 * DOCK or OUT state and translates the tab and the cover. Without one, it only shows or hides the
 * tab layout based on the first visible item. Until setData runs, mHasFixedComponent is false, so
 * scrolls take the simple path. onLeavePage docks the tab and records the state, and onEnterPage
 * restores it.
 */
package com.alibaba.wireless.detail_dx.anim;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.component.tab.TabComponentData;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * 双Tab滑动动效处理
 */
public class TitleAnimProcessor implements ITitleAnimProcessor {
    private static final String TAG = "TitleAnimProcessor";

    private int mBackground = 1;// 0:显示背景，1：隐藏背景

    private static final int SHOW_BACKGROUDN = 0;
    private static final int DISMISS_BACKGROUND = 1;

    private TabComponentData tabData;

    private DPLTabLayout mTabLayout;
    private AlibabaTitleBarView mTitlebarView;
    private TabView mTabview;// 支持原生动效的Tab，就是手机最上面的View
    private ViewGroup mCoverView;
    private ImageView mArrow;
    private View mLine;
    private int mFirstVisibleItem;

    /**
     * Goes from IDLE to PREPARE once both heights are known, from PREPARE or DOCK to SCROLL on a
     * partial scroll, from SCROLL to DOCK past maxdistance, and from any state to OUT once the
     * scroll passes the tab height.
     */
    private int mStatus = -1;// 状态
    private static final int IDLE = -1;// 初始状态
    private static final int PREPARE = 0;// 背景消失，Tab没动画
    private static final int SCROLL = 1;// 背景消失，开始滑动、变色
    private static final int DOCK = 2;// 背景显示，滑动、变色完成
    private static final int OUT = 3;// Tab view移出

    /**
     * -1 marks the color as not yet read; the color is read from the tab layout once and restored
     * each time the tab docks.
     */
    private int mOriginalColor = -1;// 指示器原始颜色
    /**
     * Set once from the first positive maxdistance; together with mTabHeight it gives the scaling
     * used in calculateTabDy.
     */
    private float mScrollComponentHeight = -1;
    private float mTabHeight = -1;

    /**
     * Last scroll values seen by onScrollInternal, kept so that onEnterPage can replay them; they
     * are not updated while the page is left.
     */
    private int mDy = -1;
    private int mMaxdistance = -1;
    private boolean mHasFixedComponent = false;
    /**
     * True between onLeavePage and onEnterPage; both methods check it, so a repeated call does
     * nothing.
     */
    private boolean mLeavePage = false;
    private int mStatusBeforeLeave = IDLE;// 离开页面前的状态
    private boolean mNeedUpdateSceneName = true;

    /**
     * Only stores the views; the tab and the cover are not set up until setData.
     */
    public TitleAnimProcessor(AlibabaTitleBarView titleBarView, DPLTabLayout DPLTabLayout) {
        this.mTitlebarView = titleBarView;
        this.mTabLayout = DPLTabLayout;
    }

    /**
     * hasFixedComponent picks the mode: false makes scrolls only show or hide the tab layout, and
     * true runs the sliding tab animation.
     */
    public void setData(TabComponentData data, boolean hasFixedComponent) {
        tabData = data;
        mHasFixedComponent = hasFixedComponent;
        prepareTabAnim();
    }

    /**
     * Returns null when any link from tabData to the selected scene is missing, and
     * updateSceneName then leaves the tab text alone.
     */
    private String getCurrentSceneName() {
        if (tabData == null
                || tabData.data == null
                || tabData.data.selectedScene == null) {
            return null;
        }

        return tabData.data.selectedScene.getSceneName();
    }

    /**
     * 根据滑动组件的高度与Tab高度的比例，计算Tab的滑动距离。也就是说，Tab的滑动距离与列表的滑动距离不是一比一的。
     */
    int calculateTabDy(int dy) {
        // Returns 0 until both heights are known, and also for a zero component height, which
        // avoids dividing by zero.
        if (mScrollComponentHeight == -1 || mScrollComponentHeight == 0 || mTabHeight == -1) {
            return 0;
        }
        // Example: dy -60, tab height 40 and component height 300 give -60*40/300 = -8, so the tab
        // moves 8 pixels for 60 of list scroll; the cast truncates toward zero.
        float tmp = dy * mTabHeight / mScrollComponentHeight;

        return (int) tmp;
    }

    @Override
    public void reset() {
        // Hides the arrow and lets the next onScrollBefore write the scene name into the tab
        // again.
        if (mArrow != null) {
            mArrow.setVisibility(View.INVISIBLE);
        }

        mNeedUpdateSceneName = true;
    }

    private void prepareTabAnim() {
        // Without a fixed component the tab is never translated; only the cover view is built, so
        // that the arrow and the line exist.
        if (!mHasFixedComponent) {
            mTabview = mTabLayout.getTabView(0);
            if (mOriginalColor == -1) {
                mOriginalColor = mTabLayout.getSelectedTabIndicatorColor();
            }
            initCoverView();
            return;
        }

        // The color is read before the indicator is made transparent, so the saved value is the
        // visible color that docking restores.
        if (mOriginalColor == -1) {
            mOriginalColor = mTabLayout.getSelectedTabIndicatorColor();
        }
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        mTabview = mTabLayout.getTabView(0);
        // Passes -1 for the component height so that only the tab height is taken; the tab is
        // pushed down by its own height until a scroll moves it.
        onScrollBefore(-1, mTabview == null ? -1 : mTabview.getHeight());
    }

    @Override
    public ScrollComponentSourceListener getScrollComponentSourceListener() {
        return mScrollComponentSourceListener;
    }

    private void scrollByNoScene() {
        if (mLeavePage) {
            showBackground();
        } else {
            // Index 0 hides the tab layout and index 2 or more shows it; index 1 changes nothing
            // and keeps the previous state.
            if (mFirstVisibleItem <= 0) {
                dismissBackground();
            } else if (mFirstVisibleItem >= 2) {
                showBackground();
            }
        }
    }

    private void onScrollInternal(int firstVisibleItem, int dy, int maxdistance) {
        if (!mHasFixedComponent) {
            mFirstVisibleItem = firstVisibleItem;
            scrollByNoScene();
            return;
        }

        // While the page is left, scrolls are ignored, so the docked tab stays in place and mDy
        // keeps the value to replay.
        if (mLeavePage) {
            return;
        }

        mMaxdistance = maxdistance;
        mDy = dy;

        // The first positive maxdistance becomes the component height; if the tab height is
        // already known, this moves the state to PREPARE.
        if (maxdistance > 0 && mScrollComponentHeight == -1) {
            onScrollBefore(maxdistance, -1);
        }
        // Docks from any state and skips the distance checks below.
        if (dy == -3000000) {// 特殊值：直接吸顶
            forceScrollToTarget();
            showBackground();
            return;
        }

        // Example with tab height 40 and maxdistance 300: dy 30 gives -10, which is within (-300,
        // 0], so the tab slides; dy -280 gives -320, so it docks; dy 50 gives 10, so the tab moves
        // out.
        int adjustDy = (int) (dy - mTabHeight);
        if (adjustDy <= 0) {
            if (adjustDy > maxdistance * -1) {
                onScrollIngDy(adjustDy);
            } else {
                // Docks only when coming from SCROLL; in any other state this call changes
                // nothing.
                onScrollToTarget();
            }
        }

        if (adjustDy > 0) {
            // From IDLE the tab has not been set up yet, so it is prepared before being moved out.
            if (mStatus == IDLE) {
                prepareTabAnim();
            }
            onScrollOut();
        }

    }

    private void updateSceneName() {
        // Runs once after construction or reset; an empty name leaves the tab text unchanged but
        // still clears the flag.
        if (!mNeedUpdateSceneName) {
            return;
        }

        String name = getCurrentSceneName();
        if (mTabview != null && !TextUtils.isEmpty(name)) {
            mTabview.getmTextView().setText(name);
        }

        mNeedUpdateSceneName = false;
    }

    private void onScrollBefore(int componentHeight, int tabHeight) {
        updateSceneName();
        // The component height is taken only from the first positive value, so later maxdistance
        // values never change the scaling.
        if (componentHeight > 0
                && componentHeight > 0
                && mScrollComponentHeight == -1) {
            mScrollComponentHeight = componentHeight;
        }
        // Only prepareTabAnim passes a positive tab height, and it reads that height from
        // mTabview, so mTabview is non-null here.
        if (tabHeight > 0) {
            mTabview.setTranslationY(tabHeight);
            mTabHeight = mTabview.getHeight();
        }

        // Both heights are needed before the cover view can be built and placed level with the
        // tab.
        if (mScrollComponentHeight > 0 && mTabHeight > 0) {
            initCoverView();
            mCoverView.setTranslationY(mTabHeight);
            mCoverView.invalidate();
            mStatus = PREPARE;
        }
    }

    private void onScrollIngDy(int dy) {
        // Leaving DOCK hides the indicator again, because the cover's line stands in for it while
        // the tab slides.
        if (mStatus == DOCK) {
            mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        }

        mStatus = SCROLL;

        showBackground();

        float moveToDistance = 0;
        // Example: adjustDy -150, tab height 40 and component height 300 scale to -20, so the tab
        // sits at translation 20, halfway between hidden and docked.
        moveToDistance = calculateTabDy(dy) + mTabHeight;

        if (null == mTabview) {
            return;
        }
        mTabview.setTranslationY(moveToDistance);

        if (checkCoverView()) {
            mCoverView.setTranslationY(moveToDistance);
            // While the tab slides, the cover shows the line and hides the arrow; docking swaps
            // them.
            mLine.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.INVISIBLE);
        }
    }

    private boolean checkCoverView() {
        if (mCoverView == null) {
            return false;
        }
        // A cover with no size yet is invalidated but still reported as usable, so callers
        // translate it anyway.
        if (mCoverView.getMeasuredWidth() == 0
                || mCoverView.getMeasuredHeight() == 0) {
            mCoverView.invalidate();
        }
        return true;
    }

    private void forceScrollToTarget() {
        // Returns early when already docked, so repeated special scrolls or page leaves do not
        // redo the work.
        if (mStatus == DOCK) {
            return;
        }

        if (mTabview != null) {
            mTabview.setTranslationY(0);
        }

        if (checkCoverView()) {
            mCoverView.setTranslationY(0);
            mLine.setVisibility(View.INVISIBLE);
            // The arrow appears only in fixed-component mode.
            if (mHasFixedComponent) {
                mArrow.setVisibility(View.VISIBLE);
            }
        }

        if (mOriginalColor != -1) {
            mTabLayout.setSelectedTabIndicatorColor(mOriginalColor);
        }

        mStatus = DOCK;
    }

    private void onScrollToTarget() {
        // Same steps as forceScrollToTarget, but only from SCROLL, so repeated scrolls past
        // maxdistance dock once.
        if (mStatus == SCROLL) {
            mStatus = DOCK;
            mTabview.setTranslationY(0);

            if (checkCoverView()) {
                mCoverView.setTranslationY(0);
                mLine.setVisibility(View.INVISIBLE);
                if (mHasFixedComponent) {
                    mArrow.setVisibility(View.VISIBLE);
                }
            }

            if (mOriginalColor != -1) {
                mTabLayout.setSelectedTabIndicatorColor(mOriginalColor);
            }
        }
    }

    private void onScrollOut() {
        // Later scrolls past the tab height return here until another state is entered.
        if (mStatus == OUT) {
            return;
        }
        mStatus = OUT;
        // Returns the tab and the cover to the PREPARE placement, one tab height down, with the
        // tab layout hidden and the indicator transparent.
        dismissBackground();

        mTabview.setTranslationY(mTabHeight);
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        if (checkCoverView()) {
            mCoverView.setTranslationY(mTabHeight);
        }
    }

    private void initCoverView() {
        if (mCoverView != null) {
            return;
        }

        // The tab layout's parent must be a FrameLayout, because the cover is added to it as a
        // sibling at the same left offset.
        FrameLayout parent = (FrameLayout) mTabLayout.getParent();

        mCoverView = (RelativeLayout) LayoutInflater.from(mTabLayout.getContext()).inflate(
                R.layout.qx_detail_title_anim_cover, parent, false);

        mLine = mCoverView.findViewById(R.id.line);
        mArrow = (ImageView) mCoverView.findViewById(R.id.arrow);
        mArrow.setVisibility(View.INVISIBLE);

        mArrow.setImageResource(DXOfferComponentPool.sTabArrowThemeIcon);
        // Sizes come from the first tab as it is laid out now; a tab that has not been measured
        // yet gives 0.
        int itemWidth = mTabLayout.getTabView(0).getWidth();
        int itemHeight = mTabLayout.getTabView(0).getHeight();

        int indicatorWidth = mTabLayout.getIndicatorWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLine.getLayoutParams();
        layoutParams.width = indicatorWidth;
        // Centers the line under the first tab: a 200 px tab with a 40 px indicator gives a left
        // margin of 80.
        layoutParams.leftMargin = (itemWidth - indicatorWidth) / 2;
        mLine.setLayoutParams(layoutParams);
        int tabLayoutLeft = mTabLayout.getLeft();
        itemWidth += DisplayUtil.dipToPixel(0);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(itemWidth,
                itemHeight);
        param.leftMargin = tabLayoutLeft;
        parent.addView(mCoverView, param);
        mCoverView.requestLayout();
    }

    /**
     * Showing the background means making the tab layout visible.
     */
    private void showBackground() {
        if (mBackground != SHOW_BACKGROUDN) {
            mBackground = SHOW_BACKGROUDN;
        }

        if (mTabLayout.getVisibility() != View.VISIBLE) {
            mTabLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * INVISIBLE keeps the tab layout's space in the layout, unlike GONE.
     */
    private void dismissBackground() {
        if (mBackground != DISMISS_BACKGROUND) {
            mBackground = DISMISS_BACKGROUND;
        }

        if (mTabLayout.getVisibility() != View.INVISIBLE) {
            mTabLayout.setVisibility(View.INVISIBLE);
        }

        if (mLine != null && mLine.getVisibility() != View.INVISIBLE) {
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void rotateArrowUp() {
        if (mArrow != null) {
            // Turns the arrow from 0 to 180 degrees over 200 ms, always starting from 0, so a call
            // while the arrow is already turned snaps it back to 0 first.
            ObjectAnimator animator0 = ObjectAnimator.ofFloat(mArrow, "rotation", 0f, 180f);
            animator0.setDuration(200);
            animator0.start();
        }
    }

    @Override
    public void rotateArrowDown() {
        if (mArrow != null) {
            ObjectAnimator animator0 = ObjectAnimator.ofFloat(mArrow, "rotation", 180f, 0f);
            animator0.setDuration(200);
            animator0.start();
        }
    }

    @Override
    public void onLeavePage() {
        if (mLeavePage) {
            return;
        }
        mLeavePage = true;

        // Without a fixed component no state is stored; onEnterPage recomputes visibility from
        // mFirstVisibleItem.
        if (!mHasFixedComponent) {
            forceScrollToTarget();
            showBackground();
            return;
        }

        if (mArrow != null) {
            // The gray arrow marks the left page, and onEnterPage switches back to the normal
            // icon.
            mArrow.setImageResource(R.drawable.qx_od_title_arrow_down_gray);
        }
        // Stored before forceScrollToTarget overwrites mStatus with DOCK.
        mStatusBeforeLeave = mStatus;
        forceScrollToTarget();
        showBackground();
    }

    @Override
    public void onEnterPage() {
        if (!mLeavePage) {
            return;
        }
        mLeavePage = false;

        if (!mHasFixedComponent) {
            scrollByNoScene();
            return;
        }

        if (mArrow != null) {
            mArrow.setImageResource(R.drawable.qx_od_title_arrow_down);
        }
        // Scrolling states replay the stored scroll. DOCK keeps its docked state, and OUT moves
        // the tab out again and hides the background that onLeavePage showed.
        switch (mStatusBeforeLeave) {
            // Because mStatus is DOCK at this point, a replay that lands in the sliding range
            // first clears the restored indicator color in onScrollIngDy; IDLE has no case and
            // stays docked.
            case PREPARE:
                onScrollInternal(mFirstVisibleItem, mDy, mMaxdistance);
                break;
            case SCROLL:
                onScrollInternal(mFirstVisibleItem, mDy, mMaxdistance);
                break;
            case DOCK:
                break;
            case OUT:
                onScrollOut();
                break;
        }
    }

    /**
     * Scroll events reach onScrollInternal through this listener.
     */
    private final ScrollComponentSourceListener mScrollComponentSourceListener = new ScrollComponentSourceListener() {

        @Override
        public void onScroll(int firstVisibleItem, int dy, int maxdistance) {
            onScrollInternal(firstVisibleItem, dy, maxdistance);
        }
    };
}

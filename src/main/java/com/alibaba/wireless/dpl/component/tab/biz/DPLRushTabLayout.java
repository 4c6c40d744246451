/*
 * Shows a horizontally scrolling strip of two-line tabs built from a list of JSON models, and
 * snaps the tab nearest a fixed point to the centre when a drag ends. setRushData copies the
 * models and calls notifyDataSetChanged, which rebuilds one RushTabView per model inside a padded
 * LinearLayout and reapplies the selection through setCurrentItem. setCurrentItem marks one child
 * as selected and posts animateToTab to centre it. onPageSelected and onPageReSelected wrap
 * setCurrentItem and then notify the OnRushPageChangeListener. mMaxTabWidth is set in onMeasure
 * and read by every tab's own measure pass, so the tab widths follow the strip width.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DPLRushTabLayout extends HorizontalScrollView {

    /**
     * Last index set by setCurrentItem or by a click; the click listener compares against it to
     * tell a reselect from a new selection.
     */
    private int oldSelected;

    public interface OnRushPageChangeListener {
        void onPageReSelect(int index);

        void onPageSelect(int index);
    }

    private static final String TAG = "DPLRushTabLayout";

    private static final int INVALID_POINTER = -1;

    /**
     * Pending centring runnable. Each animateToTab replaces it, onAttachedToWindow posts it again
     * and onDetachedFromWindow removes it from the queue.
     */
    private Runnable mTabSelector;
    /**
     * Only read for its adapter count and to end a fake drag; setViewPager registers no listener
     * on it.
     */
    private ViewPager mViewPager;

    private int mSelectedTabIndex;

    private OnRushPageChangeListener mListener;
    private float mLastMotionX = -1;
    private int mActivePointerId = INVALID_POINTER;
    private boolean mIsDragging;

    private int normalColor = Color.parseColor("#82858b");
    private int selectedColor = Color.parseColor("#ffffff");

    /**
     * 最大item宽度
     */
    private int mMaxTabWidth;
    /**
     * 滑动判断值
     */
    private int mTouchSlop;
    /**
     * 状态切换view集合
     */
    private LinearLayout mTabLayout;

    /**
     * 状态展示数据
     */
    private List<JSONObject> mTabModels = new ArrayList<>();

    public DPLRushTabLayout(Context context) {
        this(context, null);
    }

    public DPLRushTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The paging touch slop is the distance a finger must move before a touch is intercepted
        // from the tabs or counted as a drag.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(
                ViewConfiguration.get(context));
        mTabLayout = new LinearLayout(context);
        // Half the screen width on each side lets the first and last tabs scroll to the middle of
        // the strip; on a 1080px screen the padding is 540px per side.
        int padding = context.getResources().getDisplayMetrics().widthPixels / 2;
        mTabLayout.setPadding(padding, 0, padding, 0);
        addView(mTabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // One fifth of the offered width, rounded, so five tabs fill the view; for example 1080
        // gives 216. RushTabView forces its width to this value.
        mMaxTabWidth = (int)((float) MeasureSpec.getSize(widthMeasureSpec) / 5F + 0.5F);
        // With an unspecified width there is no viewport width to stretch the content to, so only
        // mMaxTabWidth is updated.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            final int oldWidth = getMeasuredWidth();
            // When the content is narrower than the view, it is measured again at exactly the view
            // width minus padding so that it fills the view.
            if (child.getMeasuredWidth() < oldWidth) {
                int newWidthMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                        ((FrameLayout.LayoutParams)child.getLayoutParams()).height);
                child.measure(MeasureSpec.makeMeasureSpec(oldWidth - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY), newWidthMeasureSpec);
            }
        }
        if (getMeasuredWidth() != getMeasuredWidth()) {
            onPageSelected(mSelectedTabIndex);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch is taken from the tab children only once it moves horizontally past the slop, so
        // short taps still reach the tab click listeners.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        boolean bReturnValue = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                // The baseline is not moved during intercepted moves, so the distance is measured
                // from the down point.
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // An invalid active pointer id makes the lookups throw; the exception is logged
                // and the event is not intercepted.
                try {
                    final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                    final float x = MotionEventCompat.getX(ev, activePointerIndex);
                    final float deltaX = x - mLastMotionX;
                    final float xDiff = Math.abs(deltaX);
                    if (xDiff > mTouchSlop) {
                        bReturnValue = true;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
        }
        return bReturnValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // True when there is no pager, no adapter or no pages; it makes the model count the upper
        // bound for the next-tab choice.
        final boolean isEmpty = mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mLastMotionX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - mLastMotionX;
                if (!mIsDragging && Math.abs(deltaX) > mTouchSlop) {
                    mIsDragging = true;
                }
                // While dragging, the baseline follows each move, so every step scrolls by the
                // finger's movement since the last event; the negated delta moves the content with
                // the finger.
                if (mIsDragging) {
                    mLastMotionX = x;
                    smoothScrollBy((int)-deltaX, 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Snapping on release uses a slot whose left edge lies at 2/5 of the width, which
                // is where the middle one of five equal tabs starts. For a width of 1080 the lines
                // are at 432 and 648, a tab is 216 wide and the step is 72.
                float adjustBoundary1 = getWidth() * 2 / 5F;
                float adjustBoundary2 = getWidth() * 3 / 5F;
                int tansitionStep = mMaxTabWidth / 3;
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    RushTabView tabView = (RushTabView)mTabLayout.getChildAt(i);
                    // The tab's left edge is measured relative to the visible area.
                    int offsetPosition = tabView.getLeft() - getScrollX();
                    // The first tab was pulled right past the slot, so the first tab is chosen.
                    if (i == 0 && offsetPosition > adjustBoundary1) {
                        // If the chosen tab is already selected, it is only centred again, so the
                        // listener is not called a second time.
                        if (mSelectedTabIndex != i) {
                            onPageSelected(i);
                        } else {
                            animateToTab(i);
                        }
                        break;
                    }
                    // The last tab's right edge is left of the 3/5 line, so the last tab is
                    // chosen.
                    if (i == mTabLayout.getChildCount() - 1 && offsetPosition + mMaxTabWidth < adjustBoundary2) {
                        if (mSelectedTabIndex != i) {
                            onPageSelected(i);
                        } else {
                            animateToTab(i);
                        }
                        break;
                    }
                    // A left edge within one step of the slot selects this tab; with the numbers
                    // above that is 360 to 504.
                    if (offsetPosition <= adjustBoundary1 + tansitionStep && offsetPosition >= adjustBoundary1 - tansitionStep) {
                        if (mSelectedTabIndex != tabView.getIndex()) {
                            onPageSelected(tabView.getIndex());
                        } else {
                            animateToTab(tabView.getIndex());
                        }
                        break;
                    }
                    // A tab more than a third of its width past the slot to the left gives way to
                    // the next tab (288 to 360 above); Math.min caps the index at the page or
                    // model count.
                    if (offsetPosition < adjustBoundary1 - tansitionStep && offsetPosition >= adjustBoundary1 - mMaxTabWidth + tansitionStep) {
                        int next = Math.min(isEmpty ? mTabModels.size() : mViewPager.getAdapter().getCount(), tabView.getIndex() + 1);
                        if (mSelectedTabIndex != next) {
                            onPageSelected(next);
                        } else {
                            animateToTab(next);
                        }
                        break;
                    }
                    // A left edge between 504 and 576 (above) picks the previous tab; Math.max
                    // keeps the index at 0 or more.
                    if (offsetPosition > adjustBoundary1 + tansitionStep && offsetPosition <= adjustBoundary2 - tansitionStep) {
                        int previous = Math.max(0, tabView.getIndex() - 1);
                        if (mSelectedTabIndex != previous) {
                            onPageSelected(previous);
                        } else {
                            animateToTab(previous);
                        }
                    }
                }
                mIsDragging = false;
                mActivePointerId = INVALID_POINTER;
                // A fake drag still running on the pager is ended so that the pager settles.
                if (mViewPager != null && mViewPager.isFakeDragging()) {
                    mViewPager.endFakeDrag();
                }
                break;
            }
            // A new finger becomes the active pointer, and the baseline is reset to its x so the
            // scroll does not jump.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, index);
                mLastMotionX = x;
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEventCompat.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == mActivePointerId) {
                    // When the active finger lifts, the other of the first two pointers takes
                    // over, and the baseline is reset to its position.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                mLastMotionX = MotionEventCompat.getX(ev,
                        MotionEventCompat.findPointerIndex(ev, mActivePointerId));
                break;
            }
        }
        // Every event is consumed so that the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 平滑滚动使指定tab居中
     */
    public void animateToTab(final int position) {
        // The tab view is captured when the method is called, not when the runnable runs.
        final View tabView = mTabLayout.getChildAt(position);
        // Removing the earlier runnable means only the most recent centring request runs.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Before layout the widths are zero. The runnable returns without clearing
                // mTabSelector, so onAttachedToWindow can post it again.
                if (getWidth() == 0 || tabView.getWidth() == 0) {
                    return;
                }
                // Aligns the tab's centre with the view's centre. A tab at left 972 (540 + 2×216)
                // that is 216 wide, in a 1080 view, gives 972 − 432 = 540.
                final int scrollPixels = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPixels, 0);
                mTabSelector = null;
            }
        };
        // Posting defers the scroll until after any pending layout.
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable is removed from the queue but its reference is kept, so it can be posted
        // again on reattach.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /**
     * Builds one tab. Its index is stored for click handling and snapping, and it takes weight 1
     * with zero width, although RushTabView then forces its width to mMaxTabWidth.
     */
    private void addTab(int position, JSONObject model) {
        RushTabView view = new RushTabView(getContext());
        view.setPadding(2, 0, 1, 0);
        view.mIndex = position;
        view.setFocusable(true);
        view.setOnClickListener(mTabClickListener);

        view.setFirstTitle(model.getString("firstTitle"));
        view.setSecondTitle(model.getString("secondTitle"));

        mTabLayout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        mTabLayout.requestLayout();
    }

    /**
     * A click on the tab last recorded in oldSelected reports a reselect; any other tab reports a
     * new selection.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            final int localIndex = ((RushTabView)view).getIndex();
            if (oldSelected == localIndex) {
                onPageReSelected(localIndex);
            } else {
                onPageSelected(localIndex);
            }
            oldSelected = localIndex;
        }
    };

    public void onPageSelected(int position) {
        // The selection is applied before the listener runs, so getCurrentItemPosition already
        // returns the new index inside the callback.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelect(position);
        }
    }

    public void onPageReSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageReSelect(position);
        }
    }

    /**
     * Passing the same pager again does nothing, and a pager without an adapter throws. The tabs
     * are rebuilt from mTabModels, not from the adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Every tab view is rebuilt. The index is clamped to the last tab; an empty list gives −1,
        // so no tab ends up selected.
        mTabLayout.removeAllViews();
        final int count = mTabModels.size();
        for (int i = 0; i < count; i++) {
            addTab(i, mTabModels.get(i));
        }
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    /**
     * The item is not bounds-checked. An index outside the tabs deselects them all and posts no
     * centring.
     */
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
        // Recording the item here means a later click on the same tab counts as a reselect.
        oldSelected = item;
    }

    public int getCurrentItemPosition() {
        return mSelectedTabIndex;
    }

    public void setOnRushPageChangeListener(OnRushPageChangeListener listener) {
        mListener = listener;
    }

    public void setRushData(List<JSONObject> tabModels, int index) {
        // A null list is ignored and any other list is copied; the index is only clamped from
        // above by notifyDataSetChanged.
        if (tabModels == null) {
            return;
        }
        mTabModels.clear();
        mTabModels.addAll(tabModels);
        mSelectedTabIndex = index;
        notifyDataSetChanged();
    }

    /**
     * A vertical tab with a 14sp first title over a 10sp second title; selection changes their
     * size and colours.
     */
    private class RushTabView extends LinearLayout {
        private TextView mFirstTitle;
        private TextView mSecondTitle;
        private int mIndex;

        public RushTabView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);
            mFirstTitle = new TextView(context);
            mFirstTitle.setSingleLine(true);
            mFirstTitle.setGravity(Gravity.CENTER);
            mFirstTitle.setTextColor(Color.parseColor("#82858b"));
            mFirstTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mFirstTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(mFirstTitle);

            mSecondTitle = new TextView(context);
            mSecondTitle.setSingleLine(true);
            mSecondTitle.setGravity(Gravity.CENTER);
            mSecondTitle.setTextColor(Color.parseColor("#82858b"));
            mSecondTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DisplayUtil.dipToPixel(1), 0, 0);
            mSecondTitle.setLayoutParams(lp);
            addView(mSecondTitle);
        }

        public void setFirstTitle(String title) {
            mFirstTitle.setText(title);
        }

        public void setSecondTitle(String title) {
            mSecondTitle.setText(title);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures at its natural size first, then again at exactly mMaxTabWidth once the
            // strip has been measured and that width is above zero.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mMaxTabWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }

        @Override
        public void setSelected(boolean isSelected) {
            super.setSelected(isSelected);
            updateTextColor();
        }

        public void updateTextColor() {
            // The selected tab's first title grows to 16sp, and both titles take the outer normal
            // or selected colour.
            mFirstTitle.setTextSize(isSelected() ? 16F : 14F);
            mFirstTitle.setTextColor(isSelected() ? selectedColor : normalColor);
            mSecondTitle.setTextColor(isSelected() ? selectedColor : normalColor);
        }
    }

    /**
     * New colours apply to existing tabs at once; tabs added later pick them up when
     * setCurrentItem calls setSelected on every child.
     */
    public void setNormalTextColor(int color) {
        normalColor = color;
        updateTextColor();
    }

    public void setSelectedTextColor(int color) {
        selectedColor = color;
        updateTextColor();
    }


    private void updateTextColor() {
        // Does nothing when there are no tabs yet.
        if (mTabLayout == null || mTabLayout.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((RushTabView)mTabLayout.getChildAt(i)).updateTextColor();
        }
    }

    public void setTabTextColor(int nornalColor, int selectedColor) {
        normalColor = nornalColor;
        this.selectedColor = selectedColor;
        updateTextColor();
    }
}

package com.alibaba.wireless.dpl.component.tab.biz;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dpl.component.tab.listener.IDPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A horizontally scrolling strip of tabs with a selection indicator, kept in step with a
 * ViewPager. Mode 1 with gravity 1 shares the width among the tabs; mode 0 lets them scroll.
 */
public class DPLTabLayout extends HorizontalScrollView implements IDPLTabLayout {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_FILL = 1;

    private static final int ANIMATION_DURATION = 300;

    boolean mTabFillViewPort = true;
    ValueAnimator mIndicatorAnimator;
    boolean mDrawTopBottomLineEnable;
    boolean mTabBottom;
    Paint mTopBottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    View mHoldContainer;
    protected boolean mTabHasDivider;
    /** Text appearance and colours (selected state first) for tabs that build their own text view. */
    protected int mTabTextAppearance;
    protected ColorStateList mTabTextColors;
    /** Title size in pixels (0 keeps the default) and weight for the tabs made after they are set. */
    protected int mTabTextSize;
    protected boolean mTabTextIsBold;
    int mContentInsetStart;
    int mContentInsetEnd;

    private final TabViewContainer mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelectedTab;
    private OnTabSelectedListener mOnTabSelectedListener;

    private int mMode = MODE_FIXED;
    private int mTabGravity = GRAVITY_FILL;
    private int mTabMarginSize;
    private int mSetupTabIndicatorWidth;
    private int mNormalTextColor = Color.parseColor("#333333");
    private int mSelectedTextColor = Color.parseColor("#ff7300");

    private ViewPager mViewPager;

    public DPLTabLayout(Context context) {
        this(context, null);
    }

    public DPLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabViewContainer(context, this);
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTabStrip.setSelectedIndicatorColor(mSelectedTextColor);
        mTabStrip.setSelectedIndicatorHeight(DisplayUtil.dipToPixel(2f));
        mTopBottomLinePaint.setColor(Color.parseColor("#e5e5e5"));
    }

    /**
     * A layout that a DPLTabContainer holds; the container draws the lines around it.
     */
    public DPLTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        this(context, attrs, defStyleAttr);
        mHoldContainer = tabContainer;
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        tab.mView.setTextStyle(mTabTextSize, mTabTextIsBold);
        if (mTabPaddingStart >= 0 || mTabPaddingEnd >= 0) {
            tab.mView.setPaddingRelative(mTabPaddingStart >= 0 ? mTabPaddingStart : tab.mView.getPaddingStart(), tab.mView.getPaddingTop(),
                    mTabPaddingEnd >= 0 ? mTabPaddingEnd : tab.mView.getPaddingEnd(), tab.mView.getPaddingBottom());
        }
        return tab;
    }

    public void addTab(Tab tab) {
        tab.setPosition(mTabs.size());
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, createLayoutParamsForTabs());
        updateTabColors();
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.setPosition(Tab.INVALID_POSITION);
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /** Shows the tab at index again after its text or description changed. */
    public void updateTab(int index) {
        TabView view = getTabView(index);
        if (view != null) {
            view.update();
        }
    }

    public TabView getTabView(int index) {
        Tab tab = getTabAt(index);
        return tab == null ? null : tab.mView;
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : Tab.INVALID_POSITION;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /**
     * Selecting the selected tab again reports a reselect; otherwise the old tab is unselected,
     * the pager (if any) turns to the new one and the indicator moves there.
     */
    public void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        int position = tab != null ? tab.getPosition() : Tab.INVALID_POSITION;
        if (position != Tab.INVALID_POSITION) {
            if (getWindowToken() != null && !mTabStrip.childrenNeedLayout()) {
                mTabStrip.animateIndicatorToPosition(position, ANIMATION_DURATION);
            } else {
                mTabStrip.setIndicatorPositionFromTabPosition(position, 0f);
            }
            scrollToTab(position);
        }
        if (current != null && mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabUnselected(current);
        }
        mSelectedTab = tab;
        updateTabColors();
        if (mViewPager != null && position != Tab.INVALID_POSITION && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        if (tab != null && mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(tab);
        }
    }

    /**
     * Builds one tab per page from the adapter's titles and keeps tabs and pages in step.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIndicatorAnimator == null || !mIndicatorAnimator.isRunning()) {
                    mTabStrip.setIndicatorPositionFromTabPosition(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (getSelectedTabPosition() != position) {
                    selectTab(getTabAt(position));
                }
            }
        });
        selectTab(getTabAt(viewPager.getCurrentItem()));
    }

    private void scrollToTab(int position) {
        View child = mTabStrip.getChildAt(position);
        if (child != null && child.getWidth() > 0) {
            smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateTabViewLayoutParams(lp);
        return lp;
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams lp) {
        if (mMode == MODE_FIXED && mTabGravity == GRAVITY_FILL) {
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
        lp.leftMargin = mTabMarginSize / 2;
        lp.rightMargin = mTabMarginSize / 2;
    }

    void updateTabViews(boolean requestLayout) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            updateTabViewLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            if (requestLayout) {
                child.requestLayout();
            }
        }
    }

    private void updateTabColors() {
        for (Tab tab : mTabs) {
            tab.mView.setTextColor(tab == mSelectedTab ? mSelectedTextColor : mNormalTextColor);
            tab.mView.setSelected(tab == mSelectedTab);
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        mTabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        updateTabColors();
    }

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            updateTabViews(true);
        }
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabGravity(int gravity) {
        if (gravity != mTabGravity) {
            mTabGravity = gravity;
            updateTabViews(true);
        }
    }

    public int getTabGravity() {
        return mTabGravity;
    }

    public int getTabMarginSize() {
        return mTabMarginSize;
    }

    /** Fixed width of the selection line, centred under its tab. */
    public void setTabIndicatorWidth(int width) {
        mSetupTabIndicatorWidth = width;
    }

    /** Space before and after each tab. */
    public void setTabMargin(int start, int end) {
        mTabMarginSize = start + end;
    }

    public int getSetupTabIndicatorWidth() {
        return mSetupTabIndicatorWidth;
    }

    /** Inset of the selection line from the ends of its tab. */
    public void setBottomLineMargin(int margin) {
        mTabStrip.setLineMargin(margin);
    }

    public void setSelectedTabIndicatorColor(int color) {
        mTabStrip.setSelectedIndicatorColor(color);
    }

    public int getSelectedTabIndicatorColor() {
        return mTabStrip.getSelectedIndicatorColor();
    }

    /** A tap on a tab's view selects its tab; a subclass may take the tap first. */
    public void onResponseTabClick(View v) {
        ((TabView) v).getTab().select();
        showCapsules(getSelectedTabPosition());
        if (mOnTabClickListener != null) {
            mOnTabClickListener.onClick(v);
        }
    }

    private View.OnClickListener mOnTabClickListener;
    private CapsuleTab mCapsuleTab;
    private List<JSONObject> mCapsuleList;

    /** Told after a tapped tab is selected. */
    public void resetOnTabClickListener(View.OnClickListener listener) {
        mOnTabClickListener = listener;
    }

    /** The row of capsules that shows the selected tab's sub tabs. */
    public void setCapsuleTab(CapsuleTab capsuleTab) {
        mCapsuleTab = capsuleTab;
        capsuleTab.setDPLTabLayout(this);
    }

    public void setOnCapsuletabClickListener(CapsuleTab.OnCapsuleTabClickListener listener) {
        if (mCapsuleTab != null) {
            mCapsuleTab.setOnCapsuleTabClickListener(listener);
        }
    }

    public void selectCapsuleTab(int position) {
        if (mCapsuleTab != null) {
            mCapsuleTab.selectCapsuleTab(position);
        }
    }

    /** One tab a name, the one at current selected. */
    public void setTabsFromList(List<String> names, int current) {
        mCapsuleList = null;
        removeAllTabs();
        for (String name : names) {
            addTab(newTab().setText(name));
        }
        selectTab(current);
    }

    /** One tab for each entry's "tabName"; its "subTabs" show as capsules while it is selected. */
    public void setTabsFromCapsuleList(List<JSONObject> list, int current, int currentSub) {
        removeAllTabs();
        for (JSONObject data : list) {
            addTab(newTab().setText(data.getString("tabName")));
        }
        mCapsuleList = list;
        selectTab(current);
        showCapsules(current);
        selectCapsuleTab(currentSub);
    }

    private void showCapsules(int position) {
        if (mCapsuleTab == null || mCapsuleList == null || position < 0 || position >= mCapsuleList.size()) {
            return;
        }
        JSONArray subs = mCapsuleList.get(position).getJSONArray("subTabs");
        List<JSONObject> capsules = new ArrayList<>();
        for (int i = 0; subs != null && i < subs.size(); i++) {
            capsules.add(subs.getJSONObject(i));
        }
        mCapsuleTab.setData(capsules);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mTabStrip.setSelectedIndicatorHeight(height);
    }

    @Override
    public int getSelectedIndicatorColor() {
        return mTabStrip.getSelectedIndicatorColor();
    }

    @Override
    public int getSelectedIndicatorHeight() {
        return mTabStrip.getSelectedIndicatorHeight();
    }

    @Override
    public int getIndicatorWidth() {
        return mTabStrip.getIndicatorWidth();
    }

    /** Whether the tabs show red dots (message counts) set through setNum. */
    protected boolean mTabRedDot;
    /** Drawn instead of a count for a tab whose dot carries no text; a plain dot when null. */
    protected Bitmap redDotNoText;
    private int mRedDotOffX;
    private int mRedDotOffY;
    private final Map<Integer, int[]> mRedDotNums = new HashMap<>();
    private final Paint mRedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Applies mTabRedDot: with it set the layout draws the tabs' red dots over them.
     */
    public void handleRedDot() {
        setWillNotDraw(!mTabRedDot);
        invalidate();
    }

    /** Horizontal offset of a red dot from the top-right corner of its tab's title. */
    public void setRedDotOffX(int offX) {
        mRedDotOffX = offX;
        invalidate();
    }

    /** Vertical offset of a red dot from the top-right corner of its tab's title. */
    public void setRedDotOffY(int offY) {
        mRedDotOffY = offY;
        invalidate();
    }

    /**
     * Sets the count of the tab at position; 0 or less hides its dot. With noText the dot shows no
     * number.
     */
    public void setNum(int position, int num, boolean noText) {
        if (num > 0) {
            mRedDotNums.put(position, new int[]{num, noText ? 1 : 0});
        } else {
            mRedDotNums.remove(position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mTabRedDot) {
            return;
        }
        float radius = DisplayUtil.dipToPixel(7f);
        for (Map.Entry<Integer, int[]> entry : mRedDotNums.entrySet()) {
            TabView tabView = getTabView(entry.getKey());
            if (tabView == null) {
                continue;
            }
            View content = tabView.getContentView();
            float x = mTabStrip.getLeft() + tabView.getLeft() + content.getRight() + mRedDotOffX;
            float y = mTabStrip.getTop() + tabView.getTop() + content.getTop() + mRedDotOffY;
            boolean noText = entry.getValue()[1] == 1;
            if (noText && redDotNoText != null) {
                canvas.drawBitmap(redDotNoText, x - redDotNoText.getWidth() / 2f, y - redDotNoText.getHeight() / 2f, null);
                continue;
            }
            mRedDotPaint.setColor(Color.parseColor("#FF2D2D"));
            canvas.drawCircle(x, y, noText ? radius / 2 : radius, mRedDotPaint);
            if (!noText) {
                int num = entry.getValue()[0];
                mRedDotPaint.setColor(Color.WHITE);
                mRedDotPaint.setTextSize(radius * 1.3f);
                mRedDotPaint.setTextAlign(Paint.Align.CENTER);
                String text = num > 99 ? "99" : String.valueOf(num);
                canvas.drawText(text, x, y - (mRedDotPaint.descent() + mRedDotPaint.ascent()) / 2, mRedDotPaint);
            }
        }
    }

    /** Marks the tab view at index as selected and the others as not, without moving the pager. */
    public void setSelectedTabView(int index) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Selects the tab at index; an index out of range selects none.
     */
    public void selectTab(int index) {
        selectTab(getTabAt(index));
    }

    public TabView getTabViewByIndex(int index) {
        return getTabView(index);
    }

    /**
     * Sets the tab strip's height in pixels.
     */
    public void setTabLayoutHeight(int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    private int mTabPaddingStart = -1;
    private int mTabPaddingEnd = -1;

    /**
     * Sets the colour of the lines drawn above and below the tabs.
     */
    public void setLineColor(int color) {
        mTopBottomLinePaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the start padding, in pixels, of the tabs made from now on.
     */
    public void setTabPaddingStart(int padding) {
        mTabPaddingStart = padding;
    }

    /**
     * Sets the end padding, in pixels, of the tabs made from now on.
     */
    public void setTabPaddingEnd(int padding) {
        mTabPaddingEnd = padding;
    }
}

/*
 * A horizontally scrolling row of pill-style text tabs built from a list of JSON objects, each tab
 * showing its tabName string. setData rebuilds the tab views inside one horizontal LinearLayout,
 * but only when a different list instance is passed. A tap and selectCapsuleTab follow the same
 * path. If the tab is not already selected, every other tab is deselected, this one is selected
 * and scrolled into view, and the listener gets the parent DPLTabLayout's selected position plus
 * this tab's position. Selection state lives only in the views' selected flags.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

/**
 * 可横向滚动的胶囊样式 tab
 *
 */
public class CapsuleTab extends HorizontalScrollView {

    /**
     * Kept for an identity check in setData, so a list changed in place and passed again is not
     * rebuilt.
     */
    private List<JSONObject> datas;
    private OnCapsuleTabClickListener onCapsuleTabClickListener;
    /**
     * The scroll view's single child. Tabs are added in data order, so a child's index equals its
     * data position.
     */
    private LinearLayout container;
    private DPLTabLayout mParentDPLLayout;

    public interface OnCapsuleTabClickListener {
        /**
         * @param dplTabPositoin DPLTabLayout position
         * @param position CapsuleTab position
         */
        void onCapsuleTabClick(int dplTabPositoin, int position);
    }

    public CapsuleTab(Context context) {
        this(context, null);
    }

    public CapsuleTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapsuleTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDPLTabLayout(DPLTabLayout tabLayout) {
        mParentDPLLayout = tabLayout;
    }

    private void initView() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // Height is fixed at 36.75dp. The width wraps the tabs, so the row can be wider than the
        // view and scroll.
        addView(container, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(36.75f));
    }

    /**
     * 设置CapsuleTab数据
     *
     */
    public void setData(List<JSONObject> datas) {
        // Reference comparison: passing the same list object again does nothing, even if its
        // contents changed.
        if (this.datas != datas) {
            this.datas = datas;
            // The new tabs start unselected, so no tab is selected after a rebuild.
            container.removeAllViewsInLayout();
            if (this.datas != null && !this.datas.isEmpty()) {
                for (int i = 0; i < this.datas.size(); i++) {
                    TextView tab = new TextView(getContext());
                    tab.setBackgroundResource(R.drawable.capsule_tab_item_selector);
                    tab.setGravity(Gravity.CENTER);
                    tab.setTextColor(getResources().getColorStateList(R.color.capsule_tab_selector));
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.FontSize_Caption));
                    tab.setText(this.datas.get(i).getString("tabName"));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first tab gets a gap_s3 left margin and later tabs get gap_s2. Only the
                    // last tab gets a right margin, gap_s3, so both ends of the row have the same
                    // outer gap.
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(i == 0 ? R.dimen.gap_s3 : R.dimen.gap_s2);
                    layoutParams.rightMargin = i == this.datas.size() - 1 ? getResources().getDimensionPixelSize(R.dimen.gap_s3) : 0;
                    // Copied into a final local so each click listener captures its own tab's
                    // index.
                    final int position = i;
                    tab.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            responseOnCapsuleTabClick(v, position);
                        }
                    });
                    container.addView(tab, layoutParams);
                }
            }
            // Scrolls back to x = 0 after a rebuild.
            scrollTo(0, getBottom());
        }
    }

    /**
     * @param position capsuleTab position
     */
    private void responseOnCapsuleTabClick(View v, int position) {
        // An already selected tab is ignored, so tapping it again or selecting it from code does
        // not call the listener again.
        if (!v.isSelected()) {
            // Clears every other child first, so at most one tab stays selected.
            resetSelectState(position);
            v.setSelected(true);
            scrollToTab(v);
            if (onCapsuleTabClickListener != null) {
                // mParentDPLLayout is read without a null check, so setDPLTabLayout must have been
                // called whenever a listener is set.
                onCapsuleTabClickListener.onCapsuleTabClick(mParentDPLLayout.getSelectedTabPosition(), position);
            }
        }
    }

    private void resetSelectState(int currentSelectedPosition) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (i != currentSelectedPosition) {
                container.getChildAt(i).setSelected(false);
            }
        }
    }

    public void scrollToTab(View tab) {
        if (tab != null) {
            // Example: view width 300, scrolled to 100, tab spanning 380 to 450. Since 400 < 450,
            // it scrolls to 150 to align the tab's right edge. A tab left of the visible area
            // aligns its left edge instead, and a fully visible tab causes no scroll.
            if (getScrollX() + getWidth() < tab.getRight()) {
                scrollTo(tab.getRight() - getWidth(), getBottom());
            } else if (getScrollX() > tab.getLeft()) {
                scrollTo(tab.getLeft(), getBottom());
            }
        }
    }

    /**
     * 模拟点击某一个tab
     *
     */
    public void selectCapsuleTab(int tabPosition) {
        // Out-of-range positions are ignored, including any position before setData has added
        // tabs.
        if (tabPosition >= 0 && tabPosition < container.getChildCount()) {
            responseOnCapsuleTabClick(container.getChildAt(tabPosition), tabPosition);
        }
    }

    public void setOnCapsuleTabClickListener(OnCapsuleTabClickListener l) {
        onCapsuleTabClickListener = l;
    }

}

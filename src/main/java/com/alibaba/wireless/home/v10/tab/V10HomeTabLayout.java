/*
 * Customizes DPLTabLayout so each tab shows a single-line, centered text view. The view is bold
 * 20sp when selected and plain 18sp otherwise, and every constructor turns off the dividers
 * between tabs. newTab applies the layout's text appearance, and its text colors when set, before
 * attaching the view as the tab's custom view.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;

public class V10HomeTabLayout extends DPLTabLayout {

    public V10HomeTabLayout(Context context) {
        super(context);
        init();
    }

    public V10HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public V10HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public V10HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
        init();

    }

    private void init() {
        mTabHasDivider = false;

    }

    /**
     * update ignores the Tab it is given, so nothing in this class copies the tab's title or icon
     * into the view.
     */
    class TabTextView extends AppCompatTextView implements TabView.ICustomView {

        public TabTextView(Context context) {
            super(context);
        }

        public TabTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }


        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (selected) {
                setTypeface(null, Typeface.BOLD);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                setTypeface(null, Typeface.NORMAL);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

        @Override
        public View getContentView() {
            return this;
        }

        @Override
        public void update(Tab tab) {

        }
    }

    @NonNull
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        TabTextView textView = new TabTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Code that looks up the title view by android.R.id.text1 finds this view.
        textView.setId(android.R.id.text1);
        textView.setMaxLines(1);
        // setTextAppearance can reset text size and color. The colors are therefore set after it,
        // and the 18sp set above may be replaced by the appearance until the next setSelected
        // call.
        textView.setTextAppearance(getContext(), mTabTextAppearance);
        if (mTabTextColors != null) {
            textView.setTextColor(mTabTextColors);
        }
        tab.setCustomView(textView);
        return tab;
    }
}

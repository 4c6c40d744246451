/*
 * Shows a row of tabs built from a list of TabModel items and keeps one of them highlighted.
 * updateData stores the list and a clamped selected index, then notifyDataChange rebinds existing
 * child tabs, adds or removes TabView children to match the list size, and notifies the single
 * registered DataSetObserver. Taps go through one shared click listener: it turns off the tab held
 * in mLastClick, then performTabClick selects the tapped tab, records its index and informs the
 * TabChangeListener. Every child is cast to ITab, so only ITab views may be children.
 */
package com.alibaba.wireless.detail.component.tab.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SimpleTabView extends LinearLayout {

    /**
     * Index of the selected tab in mData. It is -1 until data is first bound, and it can become -1
     * again when an empty list is bound or when a selected model is not found in the list.
     */
    private int mSelectedIndex = -1;

    private List<TabModel> mData;
    private TabChangeListener mTabChangeListener;

    /**
     * Visibility given to the underline of the selected tab. TabView reads this field and
     * mTabLeftIconVisibility on every status update, so a change shows up from a tab's next
     * selection change onward.
     */
    private int mTabLineVisibility = View.VISIBLE;
    private boolean mTabLeftIconVisibility = false; // tab内容左部是否显示icon;

    private int mCount;

    public SimpleTabView(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    public void setTabLineVisibility(int visibility) {
        mTabLineVisibility = visibility;
    }

    public void setTabLeftIconVisibility(boolean visible) {
        mTabLeftIconVisibility = visible;
    }

    /**
     * Only one observer is held, so registering another replaces it; it is called at the end of
     * every notifyDataChange.
     */
    private DataSetObserver mObserver;

    public void registeDataSetObserver(DataSetObserver observer) {
        mObserver = observer;
    }

    public void setTabChangeListener(TabChangeListener listener) {
        mTabChangeListener = listener;
    }

    public void updateData(List<TabModel> data) {
        updateData(data, 0);
    }

    /**
     * A null list is ignored. The selected index is clamped into the list: -2 becomes 0, and 7
     * with three items becomes 2. With an empty list it ends as -1, so no tab is selected.
     */
    public void updateData(List<TabModel> data, int selectedIndex) {

        if (data != null) {
            // Skips the rebind when the same list instance comes back with a size equal to mCount.
            if (mData == data && data.size() == mCount) {
                return;
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            if (selectedIndex >= data.size()) {
                selectedIndex = data.size() - 1;
            }

            mData = data;
            mSelectedIndex = selectedIndex;

            notifyDataChange();
        }

    }

    /**
     * Falls back to 0 for an out-of-range index, and mData must already be set because its size is
     * read first. Other selected tabs are turned off directly. The target goes through
     * performTabClick so the listener fires, but only if it is not already selected; an already
     * selected target gets no callback.
     */
    public void setCurrentIndex(int idx) {
        if (idx < 0 || idx >= mData.size()) {
            idx = 0;
        }
        mSelectedIndex = idx;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ITab v = (ITab) getChildAt(i);
            if (i != idx) {
                if (v.isTabSelected()) {
                    v.onSelectChange(false);
                }
            } else {
                if (!v.isTabSelected()) {
                    mLastClick = v;
                    performTabClick(v);
                }
            }
        }
    }

    /**
     * Reuses existing children by rebinding them, then grows or shrinks the child list to the data
     * size. With 3 children and 5 items, tabs 0 to 2 are rebound and tabs 3 and 4 are created.
     * With 5 children and 2 items, two tabs are rebound and the last three are removed.
     */
    protected void notifyDataChange() {
        int childCount = getChildCount();
        int dataSize = mData.size();

        int min = Math.min(childCount, dataSize);
        for (int i = 0; i < min; i++) {
            ITab tab = (ITab) getChildAt(i);
            tab.bindData(mData.get(i));
            if (i == mSelectedIndex) {
                mLastClick = tab;
            }
            tab.onSelectChange(i == mSelectedIndex);
        }

        if (childCount < dataSize) {
            for (int i = min; i < dataSize; i++) {
                TabView view = createTabView(getContext());
                view.bindData(mData.get(i));
                if (i == mSelectedIndex) {
                    mLastClick = view;
                }
                view.onSelectChange(i == mSelectedIndex);
                // Only newly created tabs get the listener here; reused children keep the listener
                // they already had.
                view.setOnClickListener(mClickListener);
                LayoutParams params = generateLayoutParams();
                addView(view, params);
            }
        } else if (childCount > dataSize) {
            for (int i = childCount - 1; i >= dataSize; i--) {
                // Always removes the last child, so the first dataSize children that were just
                // rebound stay in place.
                removeViewAt(getChildCount() - 1);

            }
        }

        if (mObserver != null) {
            mObserver.onChanged();
        }
    }

    private ITab mLastClick;

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a different tab turns off the previous one first. Tapping the same tab
            // leaves it selected, so performTabClick treats it as a reselect.
            if (mLastClick != null && mLastClick != v) {
                mLastClick.onSelectChange(false);
            }

            mLastClick = (ITab) v;

            performTabClick(mLastClick);
        }
    };

    /**
     * An already selected tab only gets onReselected. Otherwise the tab is highlighted, its index
     * is looked up in mData, and the listener is given the model and that index.
     */
    private void performTabClick(ITab tab) {

        if (tab.isTabSelected()) {
            tab.onReselected();
        } else {
            tab.onSelectChange(true);

            mSelectedIndex = findIndex(tab.getTabModel());

            if (mTabChangeListener != null) {
                mTabChangeListener.onTabSelected(tab.getTabModel(), mSelectedIndex);
            }
        }
    }

    /**
     * TabModel does not override equals, so indexOf matches by object identity. Returns -1 when
     * the list or the model is null, or when the model is not in the list.
     */
    private int findIndex(TabModel model) {
        int index = -1;
        if (mData != null && model != null) {
            index = mData.indexOf(model);
        }

        return index;
    }

    /**
     * Hook for creating new tabs; an override must return a TabView. The result gets the shared
     * click listener and equal-weight layout params.
     */
    protected TabView createTabView(Context context) {
        return new TabView(context);
    }

    private LinearLayout.LayoutParams generateLayoutParams() {
        // Zero width with weight 1 gives every tab an equal share of the row in LinearLayout's
        // default horizontal orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        return params;
    }

    /**
     * Default tab: a label and an underline inflated from a layout, with colors and icon taken
     * from static theme values in DXOfferComponentPool. As an inner class it reads the outer
     * view's line and icon settings.
     */
    public class TabView extends FrameLayout implements ITab {
        private TextView mLabel;
        private View mLine;

        private boolean mSelected;
        private Drawable drawableLeft;

        public TabView(Context context) {
            super(context);
            init(context);
        }

        public TabView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        /**
         * mSelected starts false, so the closing updateStatus call draws the initial unselected
         * look.
         */
        private void init(Context context) {
            drawableLeft = getResources().getDrawable(DXOfferComponentPool.sTabSceneSelectedIcon);

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.cbu_detail_tab_item, this, true);

            mLabel = (TextView) findViewById(R.id.label);
            mLine = findViewById(R.id.line);

            mLabel.setTextColor(DXOfferComponentPool.sThemeTextColor);
            mLine.setBackgroundColor(DXOfferComponentPool.sThemeColor);
            mLine.setVisibility(mTabLineVisibility);

            updateStatus();
        }

        public TextView getLabelView() {
            return mLabel;
        }

        @Override
        public void onSelectChange(boolean selected) {
            mSelected = selected;
            updateStatus();
        }

        @Override
        public void bindData(TabModel model) {
            // Sets the tab's own model field, which shadows the outer list; getTabModel returns it
            // for the index lookup.
            mData = model;
            mLabel.setText(model.getLabel());
        }

        @Override
        public TabModel getTabModel() {
            return mData;
        }

        private TabModel mData;

        /**
         * When selected: theme text color, underline shown with the outer visibility setting, and
         * the left icon with 5 dp padding if icons are enabled. When unselected: a fixed text
         * color and the underline hidden, with the icon removed only if icons are enabled.
         */
        private void updateStatus() {
            if (mSelected) {

                mLabel.setTextColor(DXOfferComponentPool.sThemeTextColor);
                mLine.setVisibility(mTabLineVisibility);

                if (mTabLeftIconVisibility) {
                    mLabel.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    mLabel.setCompoundDrawablePadding(DisplayUtil.dipToPixel(5));
                }

            } else {
                mLabel.setTextColor(0xFF333333);
                mLine.setVisibility(View.GONE);
                if (mTabLeftIconVisibility) {
                    mLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }

        @Override
        public boolean isTabSelected() {
            return mSelected;
        }

        @Override
        public void onReselected() {

        }
    }

    /**
     * Contract for every child of SimpleTabView. The parent drives the look through
     * onSelectChange, and it reads isTabSelected and getTabModel to decide between selecting and
     * reselecting.
     */
    public interface ITab {

        void onSelectChange(boolean selected);

        void bindData(TabModel model);

        TabModel getTabModel();

        boolean isTabSelected();

        void onReselected();
    }

    /**
     * Called only when a tab becomes selected, with its model and its index in the current list,
     * or -1 if the model is not found.
     */
    public interface TabChangeListener {

        void onTabSelected(TabModel model, int position);
    }

    public static class TabModel {
        private String key;
        private String label;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}

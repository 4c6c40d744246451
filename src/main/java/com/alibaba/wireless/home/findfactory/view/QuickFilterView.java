/*
 * Hosts the horizontal quick-filter strip and its single-choice dropdown, turning chip clicks into
 * filter-state changes that are reported to a FilterActionListener. update supplies the shared
 * Filter list. The adapter renders that list, and the click handlers and the exposure callback
 * index into it by position, so update must run before any click or exposure. Checkbox chips
 * toggle their value and submit at once. Expand chips mark the filter expanded, notify the
 * listener and, 300 ms later, show the popup for single-property filters; when the popup closes,
 * it triggers a redraw.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.adapter.QuickFilterAdapter;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.util.List;

public class QuickFilterView extends LinearLayout implements OnItemExposeListener {

    private RecyclerView mRvQuickFilter;
    private QuickFilterAdapter mQuickFilterAdapter;

    private List<Filter> mFilterList;

    private SinglePopupWindow mSinglePopupWindow;

    private FilterActionListener mFilterActionListener;

    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    public QuickFilterView(Context context) {
        super(context);
        init();
    }

    public QuickFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_quick_filter, this);
        initQuickFilter();
        initSinglePopupWindow();
    }

    private void initQuickFilter() {
        mQuickFilterAdapter = new QuickFilterAdapter(new QuickFilterClickListener() {

            @Override
            public void onCheck(int position, Filter filter, PropertyValue propertyValue) {
                if (filter == null) {
                    return;
                }
                UserTrackUtil.trackClick("homepage_findFactory_filter_third", filter);
                // Flips the value, then rebuilds both of the filter's lists from empty, so each
                // holds at most this one value.
                propertyValue.setSelect(!propertyValue.isSelect());
                filter.getUnselectedPropertyValues().clear();
                filter.getSelectedPropertyValues().clear();
                if (propertyValue.isSelect()) {
                    filter.setSelectedPropertyValue(propertyValue);
                } else {
                    filter.setUnselectedPropertyValue(propertyValue);
                }
                // Other entries with the same filter id have their selected values cleared and
                // moved to unselected, so only the clicked entry keeps a selection. For example,
                // with two chips of id "a" where the first is selected, clicking the second
                // selects it and deselects the first.
                for (Filter data : mFilterList) {
                    if (data != filter && data.getId().equals(filter.getId()) && data.getSelectedPropertyValues().size() > 0) {
                        for (PropertyValue value : data.getSelectedPropertyValues()) {
                            value.setSelect(false);
                        }
                        data.getUnselectedPropertyValues().clear();
                        data.getUnselectedPropertyValues().addAll(data.getSelectedPropertyValues());
                        data.getSelectedPropertyValues().clear();
                    }
                }
                // Submits the list entry at the adapter position rather than the filter argument.
                // This path calls mFilterActionListener directly, so setFilterActionListener must
                // have been called before checkbox clicks.
                mFilterActionListener.onFilterSubmit(mFilterList.get(position));
            }

            @Override
            public void onExpand(int position, Filter filter) {
                if (filter == null) {
                    return;
                }
                UserTrackUtil.trackClick("homepage_findFactory_filter_third", filter);
                // The expand flag gives the chip its open arrow after notifyDataSetChanged;
                // SinglePopupWindow.dismiss clears it again.
                filter.setExpand(true);
                expand(filter);
                mQuickFilterAdapter.notifyDataSetChanged();
            }

        });
        mRvQuickFilter = findViewById(R.id.rv_quick_filter);
        mRvQuickFilter.setAdapter(mQuickFilterAdapter);
        mRvQuickFilter.addItemDecoration(new QuickFilterItemDecoration());
        // The expose manager reports item visibility to onItemViewVisible below.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvQuickFilter);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvQuickFilter.setLayoutManager(layoutManager);
        mQuickFilterAdapter.notifyDataSetChanged();
    }

    private void initSinglePopupWindow() {
        mSinglePopupWindow = new SinglePopupWindow(getContext(), new SingleActionListener() {

            @Override
            public void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
                // SinglePopupWindow has already written the new selection into the filter before
                // this callback, so only submission is left.
                if (mFilterActionListener != null) {
                    mFilterActionListener.onFilterSubmit(filter);
                }
            }

            @Override
            public void onDismiss() {
                // Redraws after the popup closes; dismiss has already reset the filter's expand
                // flag, so the chip returns to its closed arrow.
                mQuickFilterAdapter.notifyDataSetChanged();
            }

        });
    }

    public void update(List<Filter> filterList) {
        // A null list is ignored and the previous list is kept.
        if (filterList == null) {
            return;
        }
        mFilterList = filterList;
        mQuickFilterAdapter.update(mFilterList);
        // Checks the items on screen right after the new data is bound, so their exposure is
        // recorded without waiting for a scroll.
        mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
    }

    public void setFilterActionListener(FilterActionListener filterActionListener) {
        mFilterActionListener = filterActionListener;
    }

    private void expand(Filter filter) {
        if (mFilterActionListener != null) {
            mFilterActionListener.onFilterExpand(filter);
        }
        // The popup is shown 300 ms after onExpand has already requested the redraw. Only
        // SINGLE_PROPERTY filters open a popup here; other types only get onFilterExpand.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (filter.getExpandWindowType() == Filter.EXPAND_TYPE.SINGLE_PROPERTY && mSinglePopupWindow != null) {
                    // The tracking name is the fixed prefix plus the filter id; for example, id
                    // "12" gives "homepage_findFactory_filter_third_12".
                    mSinglePopupWindow.update("homepage_findFactory_filter_third_" + filter.getId(), filter);
                    mSinglePopupWindow.showAsDropDown(mRvQuickFilter);
                }
            }

        }, 300);
    }

    @Override
    public void onItemViewVisible(RecyclerView parent, boolean visible, int position) {
        Filter filter = mFilterList.get(position);
        // Each filter is tracked at most once, because the exposed flag is stored on the Filter
        // object itself.
        if (visible && !filter.isExposed()) {
            filter.setExposed(true);
            UserTrackUtil.trackExpose("homepage_findFactory_filter_third", filter);
        }
    }

}

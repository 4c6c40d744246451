/*
 * Shows a dropdown as wide as the screen, listing the values of a filter's first property group
 * for single selection. update binds the filter and the tracking name. Clicking a row makes that
 * value the only selected one, or clears it if it was already selected. It then writes the
 * selected and unselected lists back into the filter, refreshes the list and, when an outer
 * listener exists, reports the choice and closes. Closing resets the filter's expand flag and
 * notifies the outer listener, so update must run before the window is dismissed.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.adapter.SinglePopupAdapter;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.util.ArrayList;
import java.util.List;

public class SinglePopupWindow extends PopupWindow implements OnItemExposeListener, SingleActionListener {

    private RecyclerView mRvList;
    private SinglePopupAdapter mAdapter;

    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    private SingleActionListener mSingleActionListener;

    private Filter mFilter;

    private String mViewName;

    public SinglePopupWindow(Context context, SingleActionListener singleActionListener) {
        super(context);
        mSingleActionListener = singleActionListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.l_layout_filter_single_window, null);
        View viewBg = contentView.findViewById(R.id.view_bg);
        // Tapping the background view closes the popup through dismiss, so the same cleanup runs
        // as for any other close.
        viewBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }

        });
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setContentView(contentView);
        // Being focusable, with a non-null background drawable, lets the popup close on outside
        // touches and the back key; those closes also go through dismiss.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initContent(contentView);
    }

    private void initContent(View contentView) {
        // The window itself is the adapter's row listener, so row clicks reach onSelected here
        // before the outer listener.
        mAdapter = new SinglePopupAdapter(this);
        mRvList = contentView.findViewById(R.id.rv_list);
        mRvList.setAdapter(mAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        mAdapter.notifyDataSetChanged();
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvList);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
    }

    public void update(String viewName, Filter filter) {
        mFilter = filter;
        mViewName = viewName;
        // A filter with no property groups leaves the previously bound rows in the adapter.
        if (mFilter.getPropertyGroups().size() > 0) {
            PropertyGroup propertyGroup = mFilter.getPropertyGroups().get(0);
            mAdapter.update(filter, propertyGroup);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // PopupWindow's shorter showAsDropDown overloads end up in this one, so visible rows are
        // checked for exposure each time the popup opens.
        mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // mFilter is used here, so dismissing before update throws. Clearing expand lets the chip
        // show its closed arrow once the outer listener redraws.
        mFilter.setExpand(false);
        if (mSingleActionListener != null) {
            mSingleActionListener.onDismiss();
        }
    }

    @Override
    public void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
        UserTrackUtil.trackClick(mViewName, propertyValue);
        List<PropertyValue> selectedList = new ArrayList<>();
        List<PropertyValue> unselectedList = new ArrayList<>();
        for (PropertyValue value : propertyGroup.getValues()) {
            // For example, with values A (selected), B and C, clicking B sets B true and A and C
            // false, while clicking A sets all three false.
            value.setSelect(value.getId().equals(propertyValue.getId()) ? !propertyValue.isSelect() : false);
            if (value.isSelect()) {
                selectedList.add(value);
            } else {
                unselectedList.add(value);
            }
        }
        // The filter's lists are replaced with new ones built from every value in the group.
        filter.setSelectedPropertyValues(selectedList);
        filter.setUnselectedPropertyValues(unselectedList);
        mAdapter.update(filter, propertyGroup);
        // Without an outer listener the window stays open with the updated rows. With one, it
        // reports the choice and then closes through onDismiss.
        if (mSingleActionListener != null) {
            mSingleActionListener.onSelected(filter, propertyGroup, propertyValue);
            onDismiss();
        }
    }

    /**
     * This interface callback just closes the window; the outer listener's onDismiss is reached
     * from dismiss.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    public void onItemViewVisible(RecyclerView parent, boolean visible, int position) {
        // Adapter items are cast to AbstractModel, and each is tracked under mViewName at most
        // once, since the exposed flag is stored on the model.
        AbstractModel model = (AbstractModel) mAdapter.getData().get(position);
        if (visible && !model.isExposed()) {
            model.setExposed(true);
            UserTrackUtil.trackExpose(mViewName, model);
        }
    }

}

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
import com.alibaba.wireless.home.findfactory.adapter.SubTreePopupAdapter;
import com.alibaba.wireless.home.findfactory.adapter.TreePopupAdapter;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.GetSubPropertyValuesCallback;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width drop-down of a two-level filter (category, origin): tree values on the left, the sub
 * values of the chosen one on the right. Picking a sub value selects it alone and closes the
 * window; the outer listener is told.
 */
public class TreePopupWindow extends PopupWindow implements TreeActionListener {

    private TreePopupAdapter mTreeAdapter;
    private SubTreePopupAdapter mSubTreeAdapter;

    private TreeActionListener mTreeActionListener;

    private Filter mFilter;
    private PropertyGroup mPropertyGroup;
    private String mViewName;

    public TreePopupWindow(Context context, TreeActionListener treeActionListener) {
        super(context);
        mTreeActionListener = treeActionListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.l_layout_filter_tree_window, null);
        contentView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mTreeAdapter = new TreePopupAdapter(this);
        RecyclerView rvList = contentView.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(mTreeAdapter);
        mSubTreeAdapter = new SubTreePopupAdapter(this);
        RecyclerView rvSubList = contentView.findViewById(R.id.rv_sub_list);
        rvSubList.setLayoutManager(new LinearLayoutManager(context));
        rvSubList.setAdapter(mSubTreeAdapter);
    }

    /**
     * Shows the filter's first property group, with the sub values of its selected tree value (or
     * of its first one). viewName is the tracking name for clicks.
     */
    public void update(String viewName, Filter filter) {
        mFilter = filter;
        mViewName = viewName;
        if (filter.getPropertyGroups() == null || filter.getPropertyGroups().isEmpty()) {
            return;
        }
        mPropertyGroup = filter.getPropertyGroups().get(0);
        mTreeAdapter.update(mPropertyGroup);
        PropertyTreeValue current = null;
        for (PropertyValue value : mPropertyGroup.getValues()) {
            if (value instanceof PropertyTreeValue && (current == null || value.isSelect())) {
                current = (PropertyTreeValue) value;
                if (value.isSelect()) {
                    break;
                }
            }
        }
        showSubValues(current);
    }

    private void showSubValues(final PropertyTreeValue treeValue) {
        if (treeValue == null) {
            return;
        }
        treeValue.getSubPropertyValues(new GetSubPropertyValuesCallback() {
            @Override
            public void onSuccess(List<PropertySubValue> subPropertyValues) {
                mSubTreeAdapter.update(mPropertyGroup, treeValue);
            }
        });
    }

    @Override
    public void onSelected(int columnIndex, PropertyGroup group, PropertyTreeValue valueTree, PropertyValue value) {
        UserTrackUtil.trackClick(mViewName, value);
        if (!(value instanceof PropertySubValue)) {
            // A tree value only opens its sub values.
            showSubValues(valueTree);
            return;
        }
        List<PropertyValue> selectedList = new ArrayList<>();
        List<PropertyValue> unselectedList = new ArrayList<>();
        for (PropertyValue treeValue : group.getValues()) {
            treeValue.setSelect(treeValue == valueTree);
            if (treeValue instanceof PropertyTreeValue && ((PropertyTreeValue) treeValue).getSubPropertyValues() != null) {
                for (PropertySubValue subValue : ((PropertyTreeValue) treeValue).getSubPropertyValues()) {
                    subValue.setSelect(subValue == value);
                    if (subValue.isSelect()) {
                        selectedList.add(subValue);
                    } else {
                        unselectedList.add(subValue);
                    }
                }
            }
        }
        mFilter.setSelectedPropertyValues(selectedList);
        mFilter.setUnselectedPropertyValues(unselectedList);
        mTreeAdapter.update(group);
        mSubTreeAdapter.update(group, valueTree);
        if (mTreeActionListener != null) {
            mTreeActionListener.onSelected(columnIndex, group, valueTree, value);
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Clears the filter's expanded state and tells the outer listener, so the filter bar redraws.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mFilter != null) {
            mFilter.setExpand(false);
        }
        if (mTreeActionListener != null) {
            mTreeActionListener.onDismiss();
        }
    }
}

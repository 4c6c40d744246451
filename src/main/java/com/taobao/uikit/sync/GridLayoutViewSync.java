/*
 * Binds a GridLayout to view-model data through an MNestListAdapter. onCreateView sets fixed
 * spacing, copies the parent's horizontal padding into the grid, and builds the adapter from the
 * itemLayout expression and the current itemData. The itemData sync registered in buildSyncs then
 * feeds each new list into that same adapter.
 */
package com.taobao.uikit.sync;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MNestListAdapter;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.GridLayout;

import java.util.Collections;
import java.util.List;

public class GridLayoutViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        GridLayout gridLayout = (GridLayout) event.getView();
        String itemLayoutText = event.getValueXPath("itemLayout");
        Object datas = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);

        String itemDataText = event.getValueXPath("itemData");
        // Spacing is given in dp and converted to pixels: 5dp horizontal and 8dp vertical.
        gridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5f));
        gridLayout.setVerticalSpace(DisplayUtil.dipToPixel(8f));
        gridLayout.setStandard(false);
        ViewParent parent = gridLayout.getParent();
        // The parent's left and right padding are passed as a two-element array, left first, only
        // when the parent is a ViewGroup.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int extraPadding[] = new int[] {viewGroup.getPaddingLeft(), viewGroup.getPaddingRight()};
            gridLayout.setExtraPaddingArray(extraPadding);
        }
        createAdapter(gridLayout, itemLayoutText, datas, bindContext, itemDataText);

    }

    public void createAdapter(GridLayout gridLayout, Object itemLayoutText, Object data, BindContext bindContext, String itemDataText) {
        // Only the first call installs an adapter; later calls leave the existing one and its data
        // in place.
        if (gridLayout.getAdapter() == null) {

            MNestListAdapter adapter = new MNestListAdapter((List) data, itemLayoutText, bindContext, itemDataText);

            gridLayout.setAdapter(adapter);
        }

    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {

            @Override
            public void syncToView(View view, String attrKey, IViewModel iViewModel, Object param) {
                GridLayout grid = (GridLayout) view;
                Object value = AttributeUtil.getAttrValue(attrKey, iViewModel);
                List datas;
                // Null data is replaced by an empty list; the adapter from createAdapter must
                // already be installed for updateData to reach it.
                if (value == null) {
                    datas = Collections.emptyList();
                } else {
                    datas = (List) value;
                }
                MNestListAdapter adapter = (MNestListAdapter) grid.getAdapter();
                adapter.updateData(datas);

            }
        });

    }
}

/*
 * Sets up a uikit GridLayout with row number 3 and 10dp gaps, and feeds it through an
 * MNestListAdapter built from the itemLayout template path and the itemData list. onCreateView
 * configures the grid and installs the adapter once. The itemData binding later casts the grid's
 * adapter and pushes each new list into it, so it depends on onCreateView having run first.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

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

public class FilterGridLayoutSync extends ViewSync {
    @Override
    public void onCreateView(AttributeEvent attrEvent, BindContext bindContext) {
        View view = attrEvent.getView();
        String itemLayoutXPath = attrEvent.getValueXPath("itemLayout");
        Object itemDataValue = AttributeUtil.getAttrValue("itemData", attrEvent, bindContext.iViewModel);
        String itemDataValueXPath = attrEvent.getValueXPath("itemData");

        GridLayout gridLayout = (GridLayout)view;
        gridLayout.setSpace(false);
        gridLayout.setStandard(true);
        gridLayout.setRowNum(3);
        gridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        gridLayout.setVerticalSpace(DisplayUtil.dipToPixel(10));


        // The parent's left and right padding are handed to the grid as extra padding, and only if
        // the grid already has a ViewGroup parent when the view is created.
        ViewParent viewParent = gridLayout.getParent();
        if(viewParent != null && viewParent instanceof ViewGroup){
            ViewGroup _viewGroup = (ViewGroup)viewParent;
            gridLayout.setExtraPaddingArray(new int[]{_viewGroup.getPaddingLeft(), _viewGroup.getPaddingRight()});
        }
        createAdapter(gridLayout, itemLayoutXPath, itemDataValue, bindContext, itemDataValueXPath);
    }

    public void createAdapter(GridLayout listView, Object templateName, Object data,
                              BindContext bindContext,  String itemDataValueXPath) {
        // An adapter is created only once; later calls keep the existing one, so new lists must
        // arrive through updateData.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new MNestListAdapter((List) data, templateName, bindContext, itemDataValueXPath));
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String bind, IViewModel iViewModel, Object oOldAttr) {

                GridLayout gridLayout = (GridLayout)view;

                Object listData = AttributeUtil.getAttrValue(bind, iViewModel);

                // A null value becomes an empty list, so updateData always receives a list.
                Object _listData = listData != null ? listData: Collections.emptyList();

                MNestListAdapter adapter = (MNestListAdapter) gridLayout.getAdapter();
                adapter.updateData((List)_listData);

            }
        });
    }
}

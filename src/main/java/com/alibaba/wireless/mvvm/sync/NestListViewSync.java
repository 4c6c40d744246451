/*
 * Sets up and refreshes a nested list view. onCreateView installs an MNestListAdapter once, built
 * from the "itemData" list, the "itemLayout" xpath and the bind context. Afterwards the "itemData"
 * view sync pushes new lists into that same adapter, so onCreateView must run before the first
 * sync.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.adapter.MNestListAdapter;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.Collections;
import java.util.List;

public class NestListViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        View view = event.getView();
        // Passes the raw value xpath string of "itemLayout", not a value read from the model; the
        // adapter receives it as the layout argument.
        Object itemLayout = event.getValueXPath("itemLayout");

        Object itemData = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);
        String dataXPath = event.getValueXPath("itemData");

        createAdapter((NestListView)view, itemLayout, itemData, bindContext, dataXPath);
    }

    public void createAdapter(NestListView listView, Object layoutId, Object datas, BindContext bindContext, String xpath) {
        // An existing adapter is kept, so a second onCreateView does not rebuild it or reset its
        // data.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new MNestListAdapter((List)datas, layoutId, bindContext, xpath));
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object parentValue) {
                NestListView listView = (NestListView)view;
                Object datas = AttributeUtil.getAttrValue(xpath, iViewModel);
                // A missing list becomes an empty list, which clears the view instead of leaving
                // old rows; a non-List value throws ClassCastException at the cast below.
                if (datas == null) {
                    datas = Collections.emptyList();
                }

                // Relies on onCreateView having set an MNestListAdapter; with no adapter this
                // throws NullPointerException.
                MNestListAdapter adapter = (MNestListAdapter)listView.getAdapter();
                adapter.updateData((List)datas);
            }
        });
    }

}

/*
 * Shows a full-width tappable row that asks the search to merge results by a fixed field. A tap
 * sends "uniqfield" set to "pic_tag_id" to FilterManager for the current tab. The value is the
 * same on every tap, so this row can only set the parameter, never clear it.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list.merge_supplier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;

import java.util.HashMap;

/**
 * 合并商品组件.
 */

public class MergeSupplierComponent extends RocUIComponent {

    public MergeSupplierComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.v8_search_merge_supplier_component, null);
        // Width matches the parent and height wraps the content, because the view was inflated
        // without a parent and so carries no layout params of its own.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab code is looked up at tap time, so the parameter goes to whichever tab is
                // current when the user clicks.
                FilterManager.getInstance().updateSearchParam(FilterManager.getInstance().getTabCode(), new HashMap<String, String>(1) {
                    {
                        put("uniqfield", UNIQ_FIELD);
                    }
                });
            }
        });
        return rootView;
    }

    //根据pic_tag_id合并商品
    private static final String UNIQ_FIELD = "pic_tag_id";
}

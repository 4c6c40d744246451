/*
 * Binds a Banner to view-model data. When the view is created it builds an MPagerAdapter from the
 * itemLayout expression and the current itemData value. Whenever itemData changes, the sync
 * registered in buildSyncs pushes the new list into that adapter and refreshes the banner's
 * indicator. The adapter made in createAdapter is the one reused later, so creation must happen
 * before any itemData update.
 */
package com.taobao.uikit.sync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MPagerAdapter;
import com.taobao.uikit.component.Banner;

import java.util.Collections;
import java.util.List;

public class BannerSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        Banner banner = (Banner) event.getView();
        String itemLayoutText = event.getValueXPath("itemLayout");
        Object datas = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);

        String itemDataText = event.getValueXPath("itemData");
        createAdapter(banner, itemLayoutText, datas, bindContext, itemDataText);
    }

    public void createAdapter(Banner banner, Object itemLayoutText, Object data, BindContext bindContext, String itemDataText) {
        // An existing adapter is kept, so a second creation call does not replace the bound data.
        if (banner.getAdapter() == null) {
            MPagerAdapter mPagerAdapter = new MPagerAdapter((List) data, itemLayoutText, bindContext,
                    itemDataText);
            banner.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {

            @Override
            public void syncToView(View view, String attrKey, IViewModel iViewModel, Object param) {
                Banner banner = (Banner) view;
                Object value = AttributeUtil.getAttrValue(attrKey, iViewModel);
                List datas;
                // A null value becomes an empty list; any other value that is not a List fails the
                // cast.
                if (value == null) {
                    datas = Collections.emptyList();
                } else {
                    datas = (List) value;
                }
                MPagerAdapter mPagerAdapter = (MPagerAdapter) banner.getAdapter();
                mPagerAdapter.updateData(datas);
                // The same adapter is set again after its data changes, and the indicator is sized
                // to the new page count.
                banner.setAdapter(mPagerAdapter);
                banner.updateIndicator(mPagerAdapter.getCount());
            }
        });
    }

}

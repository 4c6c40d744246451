/*
 * Binds the "data" attribute of a ShowcaseTagView by passing the attribute's value to the view's
 * holder.
 */
package com.alibaba.wireless.launcher.biz.viewsync;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;

public class ShowcaseTagViewSync extends ViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("data", new ISyncToView() {
            @Override
            public void syncToView(View view, String attr, IViewModel viewModel, Object extra) {
                ShowcaseTagView shoptag = (ShowcaseTagView)view;
                // The value is passed as it is, null included, so bindData decides how an absent
                // value is shown.
                Object sc = AttributeUtil.getAttrValue(attr, viewModel);
                shoptag.getViewHolder().bindData(sc);
            }
        });
    }
}

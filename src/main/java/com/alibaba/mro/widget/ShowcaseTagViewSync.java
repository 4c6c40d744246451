/*
 * Binds the data attribute of a ShowcaseTagView by passing the raw view-model value to the view
 * holder's bindData.
 */
package com.alibaba.mro.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;

public class ShowcaseTagViewSync extends ViewSync{

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("data", new ISyncToView() {
            @Override
            public void syncToView(View view, String att, IViewModel vm, Object ctx) {
                ShowcaseTagView tagView = (ShowcaseTagView) view;
                // No null check here, so a null value is passed on and its handling is left to the
                // holder.
                Object data = AttributeUtil.getAttrValue(att, vm);
                tagView.getViewHolder().bindData(data);
            }
        });
    }

}

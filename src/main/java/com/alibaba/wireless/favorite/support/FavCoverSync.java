/*
 * Extends the base view sync with a "disable" binding that passes a Boolean attribute to
 * FavCoverLinearLayout.setDisable.
 */
package com.alibaba.wireless.favorite.support;

import android.view.View;

import com.alibaba.wireless.favorite.widget.FavCoverLinearLayout;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FavCoverSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();


        // Null and non-Boolean values are ignored. The bound view must be a FavCoverLinearLayout,
        // or the cast throws.
        bind("disable", new ISyncToView() {
            @Override
            public void syncToView(View view, String field, IViewModel model, Object container) {
                Object attrValue = AttributeUtil.getAttrValue(field, model);
                if (null != attrValue) {
                    FavCoverLinearLayout textView = (FavCoverLinearLayout) view;

                    if (attrValue instanceof Boolean) {
                        textView.setDisable((Boolean) attrValue);
                    }
                }
            }
        });
    }
}

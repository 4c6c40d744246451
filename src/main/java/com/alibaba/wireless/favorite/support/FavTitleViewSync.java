/*
 * Extends the view sync with a "text" binding that passes the bound value, as a string, to
 * FavTitleView.setTitle.
 */
package com.alibaba.wireless.favorite.support;

import android.view.View;

import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class FavTitleViewSync extends ViewSync {
    private static final String TAG = "FavTitleViewSync";

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        // Null values are ignored. Any other value is turned into text with toString. The bound
        // view must be a FavTitleView.
        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View view, String field, IViewModel model, Object container) {
                Object attrValue = AttributeUtil.getAttrValue(field, model);
                if (null != attrValue) {
                    FavTitleView textView = (FavTitleView) view;
                    textView.setTitle(attrValue.toString());
                }
            }
        });
    }
}

/*
 * Extends the text sync with a "type" binding that passes the bound integer to
 * FavTagView.changeType.
 */
package com.alibaba.wireless.favorite.support;

import android.view.View;

import com.alibaba.wireless.favorite.widget.FavTagView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

public class FavTagViewSync extends TextViewSync {

    private static final String TAG = "FavTagViewSync";

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        // Null values are ignored. Any other value must be an Integer, and the view must be a
        // FavTagView, or the casts throw.
        bind("type", new ISyncToView() {
            @Override
            public void syncToView(View view, String field, IViewModel model, Object container) {
                Object attrValue = AttributeUtil.getAttrValue(field, model);
                if (null != attrValue) {
                    FavTagView textView = (FavTagView) view;
                    textView.changeType((Integer)attrValue);
                }
            }
        });
    }
}

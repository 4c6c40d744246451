/*
 * Binds two view-model fields to a BorderRelativeLayout: borderVisible turns the border on or off,
 * and borderColor sets its paint color. Each binder reads the current value through AttributeUtil
 * and casts the view, so this sync only works on BorderRelativeLayout instances.
 */
package com.alibaba.wireless.pick.widget;

import android.graphics.Color;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class BorderRelativeLayoutSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("borderVisible", new ISyncToView() {
            @Override
            public void syncToView(View view, String fieldName, IViewModel viewModel, Object oldValue) {
                Object val = AttributeUtil.getAttrValue(fieldName, viewModel);

                BorderRelativeLayout borderRelativeLayout = (BorderRelativeLayout) view;
                // Any value that is not a Boolean, including null, hides the border.
                if (val instanceof Boolean) {
                    borderRelativeLayout.setShowBorder((boolean) val);
                } else {
                    borderRelativeLayout.setShowBorder(false);
                }
            }
        }).bind("borderColor", new ISyncToView() {
            @Override
            public void syncToView(View view, String fieldName, IViewModel viewModel, Object oldValue) {
                Object val = AttributeUtil.getAttrValue(fieldName, viewModel);

                BorderRelativeLayout borderRelativeLayout = (BorderRelativeLayout) view;
                // Only strings starting with '#' are applied; null or other text such as 'red'
                // leaves the current color unchanged, even though parseColor would accept it.
                if (val != null && val.toString().startsWith("#")) {
                    int color;
                    // A malformed hex such as '#12' makes parseColor throw, and the border is
                    // hidden instead of keeping its old color.
                    try {
                        color = Color.parseColor(val.toString());
                        borderRelativeLayout.setBorderColor(color);
                    } catch (IllegalArgumentException iae) {
                        // color value format is invalid
                        borderRelativeLayout.setShowBorder(false);
                    }
                }
            }
        });
    }
}

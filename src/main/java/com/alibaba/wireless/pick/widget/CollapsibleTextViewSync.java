/*
 * Extends the text view binder for a CollapsibleTextView. After the base bindings are registered,
 * the text field is routed to setFullString and the suffixTrigger field to setSuffixTrigger. Both
 * binders cast the view, so they require a CollapsibleTextView.
 */
package com.alibaba.wireless.pick.widget;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

public class CollapsibleTextViewSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View view, String fieldName, IViewModel viewModel, Object oldValue) {
                Object val = AttributeUtil.getAttrValue(fieldName, viewModel);
                // Null and non-String values are ignored, so the previously set full text stays in
                // place.
                if (val != null) {
                    CollapsibleTextView view1 = (CollapsibleTextView) view;
                    if (val instanceof String) {
                        view1.setFullString(val.toString());
                    }
                }
            }
        }).bind("suffixTrigger", new ISyncToView() {
            @Override
            public void syncToView(View view, String fieldName, IViewModel viewModel, Object oldValue) {
                Object val = AttributeUtil.getAttrValue(fieldName, viewModel);
                // Only a Boolean is applied; null or other types keep the current trigger setting.
                if (val != null) {
                    CollapsibleTextView view1 = (CollapsibleTextView) view;
                    if (val instanceof Boolean) {
                        view1.setSuffixTrigger((boolean) val);
                    }
                }
            }
        });
    }
}

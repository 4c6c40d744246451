/*
 * Extends the text-view bindings with a two-way "checked" attribute. The view side applies a
 * Boolean model value to the check box. The model side installs a listener that writes each user
 * toggle back into the field, but only for fields marked as double-binding.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class CheckBoxSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("checked", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                CheckBox checkBox = (CheckBox)view;
                // Non-Boolean values, such as the string "true", are ignored and leave the check
                // state unchanged.
                if (value instanceof Boolean) {
                    checkBox.setChecked((Boolean)value);
                }
            }
        }).bind("checked", new ISyncToModel() {

            @Override
            public void bind(View view, String valueXPath, IViewModel iViewModel) {
                final CheckBox checkBox = (CheckBox)view;
                final IObserableField observableField = iViewModel.getValue(valueXPath);
                // Without a field or without double binding, no listener is installed, so the
                // binding stays one-way.
                if (observableField != null && observableField.isDoubbleBinding()) {
                    // CompoundButton keeps a single change listener, so this replaces any earlier
                    // one; setChecked from the view sync also fires it when the state changes,
                    // sending the value back to the field.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            observableField.set(isChecked);
                        }
                    });
                }
            }
        });
    }

}

/*
 * Adds two-way text binding for edit fields on top of the text-view bindings. TextViewSync's
 * "text" view sync still pushes model text into the field. This model-side sync attaches a
 * TextWatcher that copies each edit back into the observable field.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;

public class EditTextSync extends TextViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("text", new ISyncToModel() {

            @Override
            public void bind(View view, String xpath, IViewModel iViewModel) {
                final IObserableField observableField = iViewModel.getValue(xpath);
                if (observableField == null) {
                    return;
                }
                final EditText editText = (EditText)view;

                // The view's tag holds the watcher from the previous bind; removing it first keeps
                // repeated binds from stacking watchers, and it means this sync owns the tag on
                // that view.
                Object tag = editText.getTag();
                if (tag != null && tag instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher)tag);
                }

                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Fires after every change, including text set from the model, and passes
                        // the full current text with the "SyncToModel" marker as second argument.
                        observableField.set(editText.getText().toString(), "SyncToModel");

                    }
                };

                editText.addTextChangedListener(watcher);
                editText.setTag(watcher);
            }
        });
    }
}

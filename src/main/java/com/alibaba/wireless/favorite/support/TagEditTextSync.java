/*
 * Adds a "text" binding for EditText views on top of the base text-view syncs. When bound, it
 * looks up the observable field for the data property and replaces any watcher it attached
 * earlier. It then installs a watcher that, after each edit, posts a TagContentChangeEvent on the
 * view model's event bus and writes the new text into the field. The watcher is kept in the view's
 * tag, so binding the same view again swaps the listener instead of stacking a second one.
 */
package com.alibaba.wireless.favorite.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

public class TagEditTextSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        // TagEditText在输入时除了同步到模型，还要通过事件总线通知标签内容改变了
        bind("text", new ISyncToModel() {
            @Override
            public void bind(final View view, String dataProperty, final IViewModel viewModel) {
                final IObserableField observableField = viewModel.getValue(dataProperty);
                // If the view model has no field for this property, no watcher is attached and the
                // view stays unsynced.
                if (observableField != null) {
                    EditText editText = (EditText) view;
                    Object tag = editText.getTag();
                    // The tag holds the watcher from the previous bind, so removing it leaves
                    // exactly one watcher of this kind on the view.
                    if (tag != null && tag instanceof TextWatcher) {
                        editText.removeTextChangedListener((TextWatcher)tag);
                    }
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The event is posted before the field is set, so bus subscribers run
                            // while the model still holds the old value.
                            viewModel.getEventBus().post(new TagContentChangeEvent(editText.getText().toString()));
                            observableField.set(((EditText)view).getText().toString(), "SyncToModel");
                        }
                    };
                    editText.addTextChangedListener(textWatcher);
                    // Storing the watcher in the tag overwrites any other object the view kept
                    // there.
                    editText.setTag(textWatcher);
                }
            }
        });
    }
}

// Stand-in for the UI kit's material dialog (com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog):
// an Android alert dialog with the title, text and buttons the builder is given; a button tap
// reaches its callback with the button it was; a list of items reaches its callback with the tapped position.
package com.taobao.uikit.extend.component.unify.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.component.unify.TBButtonType;

public class TBMaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallback {
        void onSelection(TBMaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    protected TBMaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private CharSequence[] items;
        private ListCallback itemsCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /** The look of the button; Android's alert dialog draws its own. */
        public Builder positiveType(TBButtonType type) {
            return this;
        }

        public Builder negativeType(TBButtonType type) {
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder items(TBSimpleListItem[] listItems) {
            items = new CharSequence[listItems.length];
            for (int i = 0; i < listItems.length; i++) {
                items[i] = listItems[i].getText();
            }
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        public TBMaterialDialog build() {
            final TBMaterialDialog dialog = new TBMaterialDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (content != null) {
                dialog.setMessage(content);
            }
            if (items != null) {
                android.widget.ListView list = new android.widget.ListView(context);
                list.setAdapter(new android.widget.ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    dialog.dismiss();
                    if (itemsCallback != null) {
                        itemsCallback.onSelection(dialog, view, position, items[position]);
                    }
                });
                dialog.setView(list);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, w) -> {
                    if (onPositive != null) {
                        onPositive.onClick(dialog, DialogAction.POSITIVE);
                    }
                });
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, w) -> {
                    if (onNegative != null) {
                        onNegative.onClick(dialog, DialogAction.NEGATIVE);
                    }
                });
            }
            return dialog;
        }

        public TBMaterialDialog show() {
            TBMaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

/*
 * A LinearLayout holding one inflated key/value row of two EditTexts; getParam reads both fields
 * as they are at call time.
 */
package com.alibaba.wireless.rehoboam.debug.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class ParamView extends LinearLayout {

    public ParamView(Context context) {
        super(context);
        // All three constructors end in init, so the row exists however the view is created.
        init(context);
    }

    public ParamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private EditText editKey, editValue;

    private void init(Context context) {
        // Inflated with no parent, so the XML root's LayoutParams are not used and addView gives
        // the row LinearLayout's default ones.
        View root = LayoutInflater.from(context).inflate(R.layout.expression_param_item_layout, null);
        addView(root);

        editKey = root.findViewById(R.id.edit_k);
        editValue = root.findViewById(R.id.edit_v);
    }

    public Param getParam() {
        // Returns a new Param on each call; an untouched field yields an empty string, not null.
        return new Param(editKey.getText().toString(), editValue.getText().toString());
    }

    public static class Param {

        public String key;
        public String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

}

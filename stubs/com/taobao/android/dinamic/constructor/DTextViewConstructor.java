// Stand-in for com.taobao.android.dinamic.constructor.DTextViewConstructor (Dinamic renderer, not
// served): the text node; "dText" is its text.
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class DTextViewConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new TextView(context, attributeSet);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attrs, ArrayList<String> changedAttrs, DinamicParams params) {
        super.setAttributes(view, attrs, changedAttrs, params);
        if (view instanceof TextView && changedAttrs.contains("dText")) {
            Object text = attrs.get("dText");
            ((TextView) view).setText(text == null ? null : String.valueOf(text));
        }
    }
}

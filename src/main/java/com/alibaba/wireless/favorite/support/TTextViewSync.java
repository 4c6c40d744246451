/*
 * Registers a "text" binding for TTextView that sets a fixed text size and then the text.
 */
package com.alibaba.wireless.favorite.support;

import android.util.TypedValue;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TTextView;

public class TTextViewSync extends TextViewSync {
    private static final String TAG = "TTextViewSync";

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        // Null values are ignored and leave the size and text unchanged. The bound view must be a
        // TTextView.
        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View view, String field, IViewModel model, Object container) {
                Object attrValue = AttributeUtil.getAttrValue(field, model);
                if (null != attrValue) {
                    TTextView textView = (TTextView) view;
                    // 15 dp is converted to pixels and applied in COMPLEX_UNIT_PX, so it is not
                    // scaled a second time. It is reapplied on every text update.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(15f));
                    textView.requestLayout();
                    // A CharSequence is passed through unchanged, so any spans it carries are
                    // kept. Other values are converted with toString.
                    if (attrValue instanceof CharSequence) {
                        textView.setText((CharSequence) attrValue);
                    } else {
                        textView.setText(attrValue.toString());
                    }

                }
            }
        });

    }
}

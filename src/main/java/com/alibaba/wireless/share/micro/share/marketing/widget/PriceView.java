package com.alibaba.wireless.share.micro.share.marketing.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.share.micro.share.marketing.filter.PriceFilter;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnPriceChangeListener;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnTemplateEditTextFocusListener;

/**
 * One price field of the template editor: "￥" and a field that takes a price with at most two
 * decimals. Edits and focus are reported to the listeners.
 */
public class PriceView extends LinearLayout {
    private final EditText editText;
    private OnPriceChangeListener priceChangeListener;
    private OnTemplateEditTextFocusListener focusListener;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView symbol = new TextView(context);
        symbol.setText("￥");
        addView(symbol);
        editText = createPriceEdit(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (priceChangeListener != null) {
                    priceChangeListener.onPriceChanged(getText());
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && focusListener != null) {
                    focusListener.onEditTextFocus();
                }
            }
        });
    }

    static EditText createPriceEdit(Context context) {
        EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setKeyListener(new PriceFilter());
        edit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return edit;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }

    public void setPriceChangeListener(OnPriceChangeListener listener) {
        this.priceChangeListener = listener;
    }

    public void setFocusListener(OnTemplateEditTextFocusListener listener) {
        this.focusListener = listener;
    }
}

package com.alibaba.wireless.share.micro.share.marketing.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.share.micro.share.marketing.listener.OnPriceChangeListener;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnTemplateEditTextFocusListener;

/**
 * A price range of the template editor: "￥start - end". Edits report both ends to the price
 * listener, start first.
 */
public class MultiPriceView extends LinearLayout {
    private final EditText startEdit;
    private final EditText endEdit;
    private final TextView separator;
    private OnPriceChangeListener priceChangeListener;
    private OnTemplateEditTextFocusListener focusListener;

    public MultiPriceView(Context context) {
        this(context, null);
    }

    public MultiPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView symbol = new TextView(context);
        symbol.setText("￥");
        addView(symbol);
        startEdit = PriceView.createPriceEdit(context);
        addView(startEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        separator = new TextView(context);
        separator.setText("-");
        addView(separator);
        endEdit = PriceView.createPriceEdit(context);
        addView(endEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (priceChangeListener != null) {
                    priceChangeListener.onPriceChanged(getStartText(), getEndText());
                }
            }
        };
        startEdit.addTextChangedListener(watcher);
        endEdit.addTextChangedListener(watcher);
        OnFocusChangeListener focusChange = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && focusListener != null) {
                    focusListener.onEditTextFocus();
                }
            }
        };
        startEdit.setOnFocusChangeListener(focusChange);
        endEdit.setOnFocusChangeListener(focusChange);
    }

    public void setStartText(String text) {
        startEdit.setText(text);
    }

    public void setEndText(String text) {
        endEdit.setText(text);
    }

    public String getStartText() {
        return startEdit.getText().toString();
    }

    public String getEndText() {
        return endEdit.getText().toString();
    }

    public void setEndVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        separator.setVisibility(visibility);
        endEdit.setVisibility(visibility);
    }

    /**
     * True when one end of the range is empty.
     */
    public boolean isOneEmpty() {
        return TextUtils.isEmpty(getStartText()) || TextUtils.isEmpty(getEndText());
    }

    /**
     * True when the range is not a range: an end that is no number, or a start above the end.
     */
    public boolean isNumError() {
        try {
            return Double.parseDouble(getStartText()) > Double.parseDouble(getEndText());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public void setPriceChangeListener(OnPriceChangeListener listener) {
        this.priceChangeListener = listener;
    }

    public void setFocusListener(OnTemplateEditTextFocusListener listener) {
        this.focusListener = listener;
    }
}

/*
 * Dinamic view constructor whose view is a plain TextView. For the dNumber attribute group,
 * setNumber passes the number and its styling to NumberFormat.formatNumber and shows the returned
 * spannable. Missing colors fall back to #333333. Sizes and counts go through parseNumber with
 * defaults of 16 for the number size, 11 for the unit size, 0 for both adjust values and 1 for the
 * scale count.
 */
package com.alibaba.wireless.workbench.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.workbench.util.NumberFormat;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class NumberTextView extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String str, Context context, AttributeSet set) {
        TextView tv = new TextView(context);
        return tv;
    }

    /**
     * The attribute names are listed in the same order as the string parameters that follow tv.
     */
    @DinamicAttr(attrSet = {"dNumber", "dNumberTextSize", "dNumberColor", "dNumberStyle", "dUnitTextSize", "dUnitColor", "dUnitStyle", "dAdjustLength", "dAdjustSize", "dScaleCount"})
    public void setNumber(TextView tv, String number, String numberTextSize, String numberColor, String numberStyle, String unitTextSize, String unitColor, String unitStyle, String adjustLength, String adjustSize, String scaleCount) {
        // An empty number leaves whatever text the view already shows.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        String _numberColor = numberColor;
        if (TextUtils.isEmpty(numberColor)) {
            _numberColor = "#333333";
        }

        String _unitColor = unitColor;
        if (TextUtils.isEmpty(unitColor)) {
            _unitColor = "#333333";
        }

        SpannableStringBuilder sp = NumberFormat.formatNumber(number, parseNumber(numberTextSize, 16),
                _numberColor, numberStyle, parseNumber(unitTextSize, 11), _unitColor, unitStyle,
                parseNumber(adjustLength, 0), parseNumber(adjustSize, 0), parseNumber(scaleCount, 1));
        if (tv != null) {
            tv.setText(sp);
        }
    }

    /**
     * Returns the default for null, empty, "0" or non-integer text, so "0" can never override a
     * default. A scaleCount of "0" still gives 1, and "abc" as the number size gives 16.
     */
    private int parseNumber(String number, int defautNumber) {
        int ret = defautNumber;
        if (!TextUtils.isEmpty(number) && !"0".equals(number)) {
            try {
                ret = Integer.parseInt(number);
            }catch (NumberFormatException e) {
                //ignore
            }
        }
        return ret;
    }
}

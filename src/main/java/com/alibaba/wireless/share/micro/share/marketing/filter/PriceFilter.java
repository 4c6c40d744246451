/*
 * Restricts an edit field to a non-negative decimal price: the DigitsKeyListener base first drops
 * anything but digits and one dot, then filter limits the caret position and the number of digits
 * after the dot. Callers may chain setDigits to change how many decimal places are allowed.
 */
package com.alibaba.wireless.share.micro.share.marketing.filter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class PriceFilter extends DigitsKeyListener {

    private static final String TAG = "PriceFilter";

    /**
     * Maximum number of digits after the dot; 2 unless setDigits is called.
     */
    private int digits = 2;

    public PriceFilter() {
        // false disallows a sign, true allows one decimal point.
        super(false, true);
    }

    public PriceFilter setDigits(int d) {
        digits = d;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // null means the base filter kept the input as is.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // nothing inserted (deleting), accept as is
        if (len == 0) {
            return source;
        }

        // A dot typed at the very start becomes "0.", so ".5" is entered as "0.5".
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }

        // Once the field holds just "0", any insertion other than a dot is rejected, which blocks
        // leading zeros such as "05".
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        int dlen = dest.length();

        boolean hasDot = dest.toString().contains(".") || source.toString().contains(".");

        // Caret limit: inserts are refused at position 9 or later for whole numbers, and at 12 or
        // later once a dot is present.
        int maxLen = 9;
        if (hasDot) {
            maxLen = 12;
        }

        if (dstart >= maxLen) {
            // 输入长度已经大于最大长度
            return "";
        }

        // dlen - (i + 1) counts the decimals already present; e.g. "12.3" plus "4" gives 1 + 1 =
        // 2, accepted, then "5" gives 2 + 1 = 3, refused.
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // inserting after the dot: limit the number of decimal digits
                return (dlen - (i + 1) + len <= digits) ? new SpannableStringBuilder(source, start, end) : "";
            }
        }

        // a dot in the inserted text must not leave too many decimal digits
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                i++;
                // Decimals after the insert are the source characters after its dot plus the dest
                // text after dend; e.g. ".456" appended to "123" gives 3 + 0 = 3 > 2, refused.
                if (dlen - dend + (end - i) > digits) {
                    return "";
                }
                break;
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}

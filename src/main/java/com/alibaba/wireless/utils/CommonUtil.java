package com.alibaba.wireless.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * The user agreement line of the login and register pages: its lead-in, the agreements it names,
 * and the text with the agreement names highlighted.
 */
public class CommonUtil {

    private static final String TITLE = "我已阅读并同意";
    private static final String[] PROTOCOL_ITEMS = {"《用户协议》", "《隐私政策》"};

    public static String getTitle() {
        return TITLE;
    }

    public static String[] getProtocolItems() {
        return PROTOCOL_ITEMS.clone();
    }

    /** title, then the items joined by "、", then end; each item in the highlight colour. */
    public static SpannableString getSpan(String title, String[] items, String end) {
        StringBuilder text = new StringBuilder(title == null ? "" : title);
        int[] starts = new int[items == null ? 0 : items.length];
        for (int i = 0; i < starts.length; i++) {
            if (i > 0) {
                text.append('、');
            }
            starts[i] = text.length();
            text.append(items[i]);
        }
        if (end != null) {
            text.append(end);
        }
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < starts.length; i++) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6000")), starts[i],
                    starts[i] + items[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

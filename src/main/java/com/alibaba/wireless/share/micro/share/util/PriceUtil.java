package com.alibaba.wireless.share.micro.share.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Prices of the share templates: kept with two decimals for editing, shown without trailing
 * zeros.
 */
public class PriceUtil {
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("0.00");

    /**
     * Two decimals, e.g. 2.5 gives "2.50" and -1 gives "-1.00".
     */
    public static String format(double price) {
        return PRICE_FORMAT.format(price);
    }

    /**
     * Two decimals for a price text; empty or non-numeric text is kept as it is.
     */
    public static String format(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            return format(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * Drops the trailing zeros of the decimals, e.g. "12.50" gives "12.5" and "12.00" gives "12".
     */
    public static String handlePrice(String price) {
        if (TextUtils.isEmpty(price) || price.indexOf('.') < 0) {
            return price;
        }
        String result = price.replaceAll("0+$", "");
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}

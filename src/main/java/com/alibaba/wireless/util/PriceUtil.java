/*
 * Formats a price with two decimals, and switches to units of ten thousand marked with 万 when the
 * value is above 10000.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.util.Log;

import java.text.DecimalFormat;

public class PriceUtil {
	public static String rmb = "￥";
	/**
	 * Shared static formatters: "##0.00" keeps at least one integer digit and exactly two
	 * decimals, so 5 prints as "5.00".
	 */
	public static DecimalFormat fPrice = new DecimalFormat("##0.00");
	public static DecimalFormat fWanPrice = new DecimalFormat("##0.00万");
	public static String format(double encrypt) {
		// Only values strictly above 10000 are scaled, e.g. 25000 gives "2.50万" while exactly
		// 10000 gives "10000.00".
		if(encrypt > 10000) {
			return fWanPrice.format(encrypt / 10000);
		}else {
			return fPrice.format(encrypt);
		}
	}
	
	/**
	 * Text that won't parse is logged and treated as 0, giving "0.00"; parsed values follow the
	 * same threshold as the numeric overload.
	 */
	public static String format(String encrypt) {
		double price = 0;
		try {
			price = Double.valueOf(encrypt);
		} catch (NumberFormatException e) {
			Log.e("PriceUtil", "NumberFormatException");
		}
		if(price > 10000) {
			return fWanPrice.format(price / 10000);
		}else {
			return fPrice.format(price);
		}
	}
}

/*
 * Formats a sales count as a whole number, and switches to units of ten thousand with one decimal
 * and 万 when the count is above 10000.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.util.Log;

import java.text.DecimalFormat;

public class SalesUtil {
	/**
	 * "##0" rounds to a whole number, while "##0.0万" keeps one decimal after scaling.
	 */
	public static DecimalFormat fSales = new DecimalFormat("##0");
	public static DecimalFormat fWanSales = new DecimalFormat("##0.0万");
	public static String rmb = "￥";
	public static String format(double encrypt) {
		// Only values strictly above 10000 are scaled, e.g. 25000 gives "2.5万" and 9876 gives
		// "9876".
		if(encrypt > 10000) {
			return fWanSales.format(encrypt / 10000);
		}else {
			return fSales.format(encrypt);
		}
	}
	
	/**
	 * Text that won't parse is logged and treated as 0, giving "0"; parsed values follow the same
	 * threshold as the numeric overload.
	 */
	public static String format(String encrypt) {
		double price = 0;
		try {
			price = Double.valueOf(encrypt);
		} catch (NumberFormatException e) {
			Log.e("PriceUtil", "NumberFormatException");
		}
		if(price > 10000) {
			return fWanSales.format(price / 10000);
		}else {
			return fSales.format(price);
		}
	}
}

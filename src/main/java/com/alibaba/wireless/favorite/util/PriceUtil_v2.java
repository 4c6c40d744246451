/*
 * Formats price strings to two decimals with a "￥" prefix. It also builds spanned variants for
 * display: a struck-through copy, and one whose prefix is scaled by a relative size. Input that
 * cannot be parsed as a number passes through unformatted.
 */
package com.alibaba.wireless.favorite.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import java.text.DecimalFormat;

/**
 * 处理价格的格式化工具类，价格强制只保留小数点后两位(0.00)。
 */
public class PriceUtil_v2 {
	
	public static final String PRICE_PREFIX = "￥";
	
	/**
	 * Keeps at least one integer digit and exactly two decimals: "3" becomes "3.00", "0.5" becomes
	 * "0.50".
	 */
	private static DecimalFormat    fnum  =  new DecimalFormat("##0.00");
	
	public static String priceFormat(String price) {
		try {
			// Null or non-numeric input makes parseDouble throw, and the original string is
			// returned unchanged.
			price = fnum.format(Double.parseDouble(price));
		} catch (Throwable t) {
			//不用处理，转换失败就不格式化了
		}
		return price;
	}
	
	public static CharSequence addLine(String price) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(price);
		StrikethroughSpan span = new StrikethroughSpan();
		// The strikethrough covers the whole text.
		builder.setSpan(span, 0, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	
	public static String formatPrice(String price) {
		return String.format("%s%s", PRICE_PREFIX, priceFormat(price));
	}
	
	
	public static CharSequence formatPriceWithRelativeSize(float factor, String price) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(String.format("%s%s", PRICE_PREFIX, priceFormat(price)));
		// Only index 0, the "￥" symbol, is resized; with factor 0.7 the symbol shrinks while the
		// digits keep the view's size.
		builder.setSpan(new RelativeSizeSpan(factor), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}

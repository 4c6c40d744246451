/*
 * Formats prices for display. A price model becomes a two-decimal string prefixed with a yen sign,
 * gets a font size chosen from a size class and the string's length, and is then spanned so the
 * sign, and optionally the last three characters, show at half size. getPriceString separately
 * builds a plain string for SKU or range pricing from order parameters. The size constants are
 * public mutable statics compared by value.
 */
package com.alibaba.wireless.detail.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;

import java.text.DecimalFormat;
import java.util.List;

public class PriceUtil {
	public static int BIG_SIZE = 1;
	public static int MIDDLE_SIZE = 2;
	public static int SMALL_SIZE = 3;

	public static void setPrice(PriceModel priceModel, TextView tv) {
		setPrice(priceModel, tv, true, BIG_SIZE);
	}

	public static void appendPrice(PriceModel priceModel, TextView tv) {
		appendPrice(priceModel, tv, true, BIG_SIZE);
	}

	public static void setPrice(PriceModel priceModel, TextView tv,
			boolean hasDecimal, int sizeType) {
		// E.g. a price of 12.5 becomes ¥12.50, which is six characters, so with BIG_SIZE it gets
		// 32sp.
		String priceString = "¥" + getStandardString(priceModel);
		changeTextSize(sizeType, priceString, tv);
		// setText replaces the text while appendPrice adds the same spanned price after the
		// existing text, but both resize the whole view.
		tv.setText(changePartNumSize(priceString, hasDecimal));
	}

	public static void appendPrice(PriceModel priceModel, TextView tv,
			boolean hasDecimal, int sizeType) {
		String priceString = "¥" + getStandardString(priceModel);
		changeTextSize(sizeType, priceString, tv);
		tv.append(changePartNumSize(priceString, hasDecimal));
	}

	public static void setUnit(PriceModel priceModel, String special,
			TextView tvUnit, String unit) {
		// The start amount, separator and unit are concatenated as given, so a null part prints as
		// the text null.
		tvUnit.setText(priceModel.getStartAmount() + special + unit);
	}

	private static void changeTextSize(int sizeType, String priceString,
			TextView tv) {
		// Strings of nine or more characters, counting the sign, drop to the smaller size: 32 or
		// 22 sp for big, 24 or 20 for middle, and 14 or 12 for any other sizeType value.
		if (sizeType == BIG_SIZE) {
			// 设置字号
			if (priceString.length() < 9) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PriceUtil.sp2px(tv.getContext(), 32));
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PriceUtil.sp2px(tv.getContext(), 22));
			}
		} else if (sizeType == MIDDLE_SIZE) {
			if (priceString.length() < 9) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PriceUtil.sp2px(tv.getContext(), 24));
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PriceUtil.sp2px(tv.getContext(), 20));
			}
		} else {
			if (priceString.length() < 9) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PriceUtil.sp2px(tv.getContext(), 14));
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PriceUtil.sp2px(tv.getContext(), 12));
			}
		}
	}

	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncation rounds to the nearest pixel; e.g. 15sp at scale 1.5 gives
		// 22.5 + 0.5 = 23.
		return (int) (spValue * scale + 0.5f);
	}

	public static Spannable changePartNumSize(String priceString,
			boolean hasDecimal) {
		Spannable msp = new SpannableString(priceString);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
		// Index 0 holds the currency sign.
		msp.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (hasDecimal) {
			RelativeSizeSpan sizeSpanDecimalOne = new RelativeSizeSpan(0.5f);
			// The string must have at least three characters here; for ¥12.50 this shrinks .50,
			// the decimal point and both digits.
			msp.setSpan(sizeSpanDecimalOne, priceString.length() - 3,
					priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return msp;
	}

	public static String getStandardString(PriceModel priceModel) {
		if (priceModel == null || TextUtils.isEmpty(priceModel.getPrice())) {
			// A null model or an empty price reads as 0.00.
			return "0.00";
		}
		try {
			double floatPrice = Double.valueOf(priceModel.getPrice());
			// The pattern keeps two decimals and at least one integer digit; e.g. 3 gives 3.00,
			// and 1234.567 gives 1234.57 under DecimalFormat's default half-even rounding.
			DecimalFormat df = new DecimalFormat("##0.00");
			return df.format(floatPrice);
		} catch (NumberFormatException e) {
			// Text that cannot be parsed is returned unformatted.
			return priceModel.getPrice();
		}

	}

	/*
	 * 获取价格
	 */
	public static String getPriceString(OrderParamModel orderParamModel,
			List<PriceModel> priceModelList, String price) {
		if (orderParamModel == null)
			return "";
		if (TextUtils.isEmpty(orderParamModel.getSkuPriceType())) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		if (orderParamModel.getSkuPriceType().equals("skuPrice")) {
			// For SKU pricing the given price string is used as it is, without a currency sign.
			sb.append(TextUtils.isEmpty(price) ? "" : price);
		} else if (orderParamModel.getSkuPriceType().equals("rangePrice")) {
			if (priceModelList != null && priceModelList.size() > 0) {
				sb.append("￥");
				// Range pricing prints the last entry first and then the first entry; e.g. prices
				// [10, 8, 6] give ￥6.00-￥10.00. A single entry gives only that price, and a null
				// or empty list, or any other price type, gives the empty string.
				sb.append(decimalFormat.format(priceModelList
						.get(priceModelList.size() - 1).getDoublePrice()));
				if (priceModelList.size() > 1) {
					sb.append("-￥");
					sb.append(decimalFormat.format(priceModelList.get(0)
							.getDoublePrice()));
				}
			}
		}
		return sb.toString();
	}
}

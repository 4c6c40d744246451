/*
 * Reads and writes string extras on the intent of the Activity passed as a Context. Its typed
 * readers map absent or unparsable values to -1, and its string reader never returns null. getKey
 * resolves the search keyword from one of three extras and URL-decodes it, while hasFilterData
 * decides whether any filter extra is active. reInitIntent fills default filter extras into a
 * fresh intent before copying the old ones over. A Context that is not an Activity makes every
 * reader return its default and the writer do nothing.
 */
package com.alibaba.wireless.search.v6search.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 用于搜索的Intent相关的Util
 */
public class SearchIntentUtil {

	/**
	 * Lists ten extra names; hasFilterData checks nine of them, all but "type", plus "feature".
	 */
	public static String[] params = { "type", "province", "city", "sale", 
		"priceH", "priceL", "category", "commonFiltId", "quickFiltId", "trade" };
	
	
	/**
	 * Only String extras are seen: an extra stored as another type, a missing extra and an empty
	 * one all yield "" rather than null.
	 */
	public static String getValueByIntent(Context ctx, String param) {
		if (ctx != null && ctx instanceof Activity) {
			Intent intent = ((Activity) ctx).getIntent();
			if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(param))) {
				return intent.getStringExtra(param);
			}
		}
		return "";
	}
	
	public static long getLongValueByIntent(Context ctx, String param) {
		if (ctx != null && ctx instanceof Activity) {
			Intent intent = ((Activity) ctx).getIntent();
			if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(param))) {
				long value = -1L;
				try {
					// -1 serves for both a missing and an unparsable value, so "abc" and "-1" read
					// the same; Long.valueOf also rejects surrounding spaces.
					value = Long.valueOf(intent.getStringExtra(param));
				} catch (NumberFormatException e) {
					Log.e("SearchIntentUtil", "NumberFormatException");
				}
				return value;
			}
		}
		return -1L;
	}
	
	public static int getIntValueByIntent(Context ctx, String param) {
		if (ctx != null && ctx instanceof Activity) {
			Intent intent = ((Activity) ctx).getIntent();
			if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(param))) {
				int value = -1;
				try {
					// Values outside int range, such as "3000000000", throw NumberFormatException
					// and also come back as -1.
					value = Integer.valueOf(intent.getStringExtra(param));
				} catch (NumberFormatException e) {
					Log.e("SearchIntentUtil", "NumberFormatException");
				}
				return value;
			}
		}
		return -1;
	}
	
	
	public static void setValueByIntent(Context ctx
			, String key, String value) {
		if (ctx != null && ctx instanceof Activity) {
			Intent intent = ((Activity) ctx).getIntent();
			if (intent != null) {
				// Writes into the Activity's current intent, so later getValueByIntent calls on
				// the same Activity see the new value.
				intent.putExtra(key, value);
			}
		}
	}
	
	public static String getKey(Context ctx) {
		// Lookup order is key, then keyword, then keywords; the first non-empty one wins.
		String keyword = SearchIntentUtil.getValueByIntent(ctx, "key");
		if (TextUtils.isEmpty(keyword)) {
			keyword = SearchIntentUtil.getValueByIntent(ctx, "keyword");
		}
		if (TextUtils.isEmpty(keyword)) {
			keyword = SearchIntentUtil.getValueByIntent(ctx, "keywords");
		}
		try {
			// Decoding turns both "a%20b" and "a+b" into "a b". A malformed escape such as "%zz"
			// throws IllegalArgumentException, and the value then comes back undecoded. With no
			// keyword, the empty string is decoded and returned.
			keyword = URLDecoder.decode(keyword, "UTF-8");
		} catch (IllegalArgumentException e) {
			Log.e("V6SearchResultView",
					"IllegalArgumentException");
		} catch (UnsupportedEncodingException e) {
			Log.e("V6SearchResultView",
					"UnsupportedEncodingException");
		} catch (Exception e) {
			Log.e("V6SearchResultView",
					"Exception");
		}
		return keyword;
	}


	/**
	 * Price values "0" and "0.00" and category, trade, commonFiltId or quickFiltId "0" count as
	 * no filter. Any other non-empty value counts as one.
	 */
	public static boolean hasFilterData(Context context) {
		// Each key is read anew for every test, so a price key may be fetched up to three times.
		// For example, priceH "0.00" counts as unset, but "0.0" or "0.5" makes this return true.
		return !TextUtils.isEmpty(
				SearchIntentUtil.getValueByIntent(context, "feature"))
				|| !TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "province"))
				|| !TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "city"))
				|| !TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "sale"))
				|| (!TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "priceH")) 
							&& !"0".equals(SearchIntentUtil.getValueByIntent(context, "priceH"))
							&& !"0.00".equals(SearchIntentUtil.getValueByIntent(context, "priceH")))
				|| (!TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "priceL"))
							&& !"0".equals(SearchIntentUtil.getValueByIntent(context, "priceL"))
							&& !"0.00".equals(SearchIntentUtil.getValueByIntent(context, "priceL")))
				|| (!TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "category"))
							&& !"0".equals(SearchIntentUtil.getValueByIntent(context, "category")))
				|| (!TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "commonFiltId"))
							&& !"0".equals(SearchIntentUtil.getValueByIntent(context, "commonFiltId")))
				|| (!TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "quickFiltId"))
							&& !"0".equals(SearchIntentUtil.getValueByIntent(context, "quickFiltId")))
				|| (!TextUtils.isEmpty(
						SearchIntentUtil.getValueByIntent(context, "trade"))
						&& !"0".equals(SearchIntentUtil.getValueByIntent(context, "trade")));
	}
	
	/**
	 * 自定义初始化intent：oldIntent中为空的筛选项在initIntent中置为默认值，再合入oldIntent的extras
	 * 
	 * @param oldIntent
	 * @param initIntent 初始化后的intent
	 */
	public static void reInitIntent(Intent oldIntent, Intent initIntent) {
		// oldIntent must be non-null; if it carries no extras, initIntent is left untouched.
		Bundle bundle = oldIntent.getExtras();
		
		if (bundle != null) {
			
			if (TextUtils.isEmpty(bundle.getString("city"))) {
				initIntent.putExtra("city", "");
			}
			if (TextUtils.isEmpty(bundle.getString("category"))) {
				initIntent.putExtra("category", "");
			}
			if (TextUtils.isEmpty(bundle.getString("categoryLable"))) {
				initIntent.putExtra("categoryLable", "");
			}
			if (TextUtils.isEmpty(bundle.getString("sale"))) {
				initIntent.putExtra("sale", "");
			}
			if (TextUtils.isEmpty(bundle.getString("saleLable"))) {
				initIntent.putExtra("saleLable", "");
			}
			if (TextUtils.isEmpty(bundle.getString("feature"))) {
				initIntent.putExtra("feature", "");
			}
			if (TextUtils.isEmpty(bundle.getString("featureLable"))) {
				initIntent.putExtra("featureLable", "");
			}
			if (TextUtils.isEmpty(bundle.getString("province"))) {
				initIntent.putExtra("province", "");
			}
			if (TextUtils.isEmpty(bundle.getString("priceH"))) {
				// Price and trade default to "0", which hasFilterData treats as no filter; the
				// other keys default to the empty string.
				initIntent.putExtra("priceH", "0");
			}
			if (TextUtils.isEmpty(bundle.getString("priceL"))) {
				initIntent.putExtra("priceL", "0");
			}
			if (TextUtils.isEmpty(bundle.getString("trade"))) {
				initIntent.putExtra("trade", "0");
			}
			if (TextUtils.isEmpty(bundle.getString("commonFiltId"))) {
				initIntent.putExtra("commonFiltId", "");
			}
			if (TextUtils.isEmpty(bundle.getString("quickFiltId"))) {
				initIntent.putExtra("quickFiltId", "");
			}
			
			// The old extras are copied last, so every one of them overrides the defaults above. A
			// key present in oldIntent with an empty string replaces its default with that empty
			// string, so defaults survive only for keys absent from the old bundle.
			initIntent.putExtras(bundle);
		}
	}
}

/*
 * Reads and writes search parameters held as string extras on the current Activity's intent, which
 * serves as the store of filter state between the filter widgets and FilterManager. Reads fall
 * back to an empty string when the context is not an Activity, the intent is absent or the extra
 * is empty. The keyword is looked up under three keys and URL-decoded. resetIntent carries filters
 * into a new intent, with blanks or zeros for unset ones.
 */
package com.alibaba.wireless.search.dynamic.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SearchIntentUtil {
    private SearchIntentUtil() {
    }

    /**
     * Returns the tabCode query parameter, or productTab when it is missing or empty or when
     * parsing throws, as it does for a null url.
     */
    public static String getTabCodeByUrl(String url) {
        try {
            String tabCode = Uri.parse(url).getQueryParameter(FilterConstants.TAB_CODE);
            if (!TextUtils.isEmpty(tabCode)) {
                return tabCode;
            } else {
                return "productTab";
            }
        } catch (Exception e) {
            return "productTab";
        }
    }

    /**
     * Never returns null: a missing or empty extra yields the empty string. Only String extras are
     * seen, since getStringExtra returns null for other types.
     */
    public static String getValueByIntent(Context context, String params) {
        if (context != null && context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(params))) {
                return intent.getStringExtra(params);
            }
        }
        return FilterConstants.EMPTY;
    }

    /**
     * Does nothing unless the context is an Activity with an intent.
     */
    public static void setValueToIntent(Context context, String key, String value) {
        if (context != null && context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                intent.putExtra(key, value);
            }
        }
    }

    /**
     * Tries key, then keyword, then keywords, and takes the first non-empty one. It URL-decodes
     * that value, so "a%20b" or "a+b" becomes "a b"; if decoding fails, the raw value is returned.
     * With none set, the result is the empty string.
     */
    public static String getKey(Context context) {
        String keyword = getValueByIntent(context, FilterConstants.KEY);
        if (TextUtils.isEmpty(keyword)) {
            keyword = getValueByIntent(context, FilterConstants.KEYWORD);
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = getValueByIntent(context, FilterConstants.KEYWORDS);
        }
        try {
            keyword = URLDecoder.decode(keyword, "UTF-8");
        } catch (Exception e) {
            // ignore
        }
        return keyword;
    }

    public static String getTabCode(Context context) {
        return getValueByIntent(context, FilterConstants.TAB_CODE);
    }

    /**
     * Same lookup on a bare intent, but here getStringExtra can return null. Decoding null throws
     * and the exception is swallowed, so the result can be null.
     */
    public static String getKey(Intent intent) {
        String keyword = intent.getStringExtra(FilterConstants.KEY);
        if (TextUtils.isEmpty(keyword)) {
            keyword = intent.getStringExtra(FilterConstants.KEYWORD);
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = intent.getStringExtra(FilterConstants.KEYWORDS);
        }
        try {
            keyword = URLDecoder.decode(keyword, "UTF-8");
        } catch (Exception e) {
            // ignore
        }
        return keyword;
    }

    public static void resetIntent(Intent oldIntent, Intent newIntent) {
        Bundle bundle = oldIntent.getExtras();
        // An old intent without extras leaves the new one untouched, defaults included.
        if (bundle != null) {
            String city = bundle.getString(FilterConstants.CITY);
            if (TextUtils.isEmpty(city)) {
                newIntent.putExtra(FilterConstants.CITY, FilterConstants.EMPTY);
            }

            String category = bundle.getString(FilterConstants.CATEGORY);
            if (TextUtils.isEmpty(category)) {
                newIntent.putExtra(FilterConstants.CATEGORY, FilterConstants.EMPTY);
            }

            String sale = bundle.getString(FilterConstants.SALE);
            if (TextUtils.isEmpty(sale)) {
                newIntent.putExtra(FilterConstants.SALE, FilterConstants.EMPTY);
            }

            String feature = bundle.getString(FilterConstants.FEATURE);
            if (TextUtils.isEmpty(feature)) {
                newIntent.putExtra(FilterConstants.FEATURE, FilterConstants.EMPTY);
            }

            String province = bundle.getString(FilterConstants.PROVINCE);
            if (TextUtils.isEmpty(province)) {
                newIntent.putExtra(FilterConstants.PROVINCE, FilterConstants.EMPTY);
            }

            String priceH = bundle.getString(FilterConstants.PRICE_H);
            if (TextUtils.isEmpty(priceH)) {
                newIntent.putExtra(FilterConstants.PRICE_H, FilterConstants.ZERO_DEFAULT);
            }

            String priceL = bundle.getString(FilterConstants.PRICE_L);
            if (TextUtils.isEmpty(priceL)) {
                newIntent.putExtra(FilterConstants.PRICE_L, FilterConstants.ZERO_DEFAULT);
            }

            String quantityBegin = bundle.getString(FilterConstants.TRADE);
            if (TextUtils.isEmpty(quantityBegin)) {
                newIntent.putExtra(FilterConstants.TRADE, FilterConstants.ZERO_DEFAULT);
            }

            String commonFiltId = bundle.getString(FilterConstants.COMMON_FILTID);
            if (TextUtils.isEmpty(commonFiltId)) {
                newIntent.putExtra(FilterConstants.COMMON_FILTID, FilterConstants.EMPTY);
            }

            String quickFiltId = bundle.getString(FilterConstants.QUICK_FILTID);
            if (TextUtils.isEmpty(quickFiltId)) {
                newIntent.putExtra(FilterConstants.QUICK_FILTID, FilterConstants.EMPTY);
            }

            // Copies every old extra over the defaults written above, so any key present in the
            // old bundle keeps its old value; a default remains only where the old bundle lacks
            // that key.
            newIntent.putExtras(bundle);
            // getKey returns the decoded keyword, and encoding it here restores the encoded form:
            // "a b" is stored as "a+b".
            String key = SearchIntentUtil.getKey(oldIntent);
            // the old intent may carry no keyword at all
            if (key != null) {
                try {
                    key = URLEncoder.encode(key, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // An empty keyword is not written, so the new intent keeps whatever keyword extras
            // putExtras copied in; a non-empty one is stored under all three keys so readers of
            // any one agree.
            if (!TextUtils.isEmpty(key)) {
                newIntent.putExtra(FilterConstants.KEY, key);
                newIntent.putExtra(FilterConstants.KEYWORD, key);
                newIntent.putExtra(FilterConstants.KEYWORDS, key);
            }
        }
    }
}

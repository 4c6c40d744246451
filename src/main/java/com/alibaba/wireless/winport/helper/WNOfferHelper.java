/*
 * Turns raw fan counts, prices and trade counts into short display strings that switch to 万 or 千
 * units above fixed thresholds. It also reads a shop URL's query parameters into a
 * WNOfferQueryParams. buildArgsStringWithParams then serializes those params into the JSON request
 * string for the offer list, so data flows URL, then params, then JSON. The two image placeholder
 * URIs are built once in static initializers, and nothing else is held between calls.
 */
package com.alibaba.wireless.winport.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.winport.model.WNOfferQueryParams;

import java.math.BigDecimal;

/**
 * 旺货的helper
 */
public final class WNOfferHelper {
    //最大可显示的货源最大价格,用来配合buildFriendlyOfferPrice
    private static final int MAX_OFFER_PRICE = 10000;
    //最大显示成交笔数的最大显示数字
    private static final int MAX_BOOK_COUNT = 10000;
    //成交笔数换算成万时的除数
    private static final float MAX_BOOK_COUNT_FLOAT = 10000;
    //登录后还不能查看的字符标记
    public static final String AUTH_PRICE_TIP = "授权可见";
    //暂无价格标记
    public static final String NO_TRADE_TIP = "暂无价格";
    //万 1W
    private static final String WAN_TIP = "万";
    //笔
    private static final String TRADE_UNIT = "笔";
    //成交...笔
    private static final String TRADE_TIP = "成交";
    //空白标记
    private static final String SPACE_STRING = "";
    //price图片占位标记
    public static final String PIC_PLACE_HOLDER_URL;

    static {
        PIC_PLACE_HOLDER_URL = "res://wn/" + R.drawable.icon_wn_offer_place_holder;
    }

    //price需要登录才能查看默认图片
    public static final String PIC_AUTH_URL;

    static {
        PIC_AUTH_URL = "res://wn/" + R.drawable.icon_wn_offer_picture_auth_lock;
    }

    private WNOfferHelper() {
    }

    /**
     * Uses the same thresholds as getFansUnit, so the two results are meant to be shown side by
     * side; for example 123456 becomes 12.3456, rounded to scale 0 gives "12"; 12345 gives "1.2";
     * 1500 gives "1.5"; 999 stays "999".
     */
    public static String getFansCount(int fans) {
        String fansString;
        if (fans >= 100000) {
            // From 100000 upward the count is shown in whole 万, rounding half up, so 125000 gives
            // "13".
            fansString = BigDecimal.valueOf(fans / 10000D).setScale(0,
                    BigDecimal.ROUND_HALF_UP).toString();
        } else if (fans >= 10000) {
            fansString = BigDecimal.valueOf(fans / 10000D).setScale(1,
                    BigDecimal.ROUND_HALF_UP).toString();
        } else if (fans >= 1000) {
            fansString = BigDecimal.valueOf(fans / 1000D).setScale(1,
                    BigDecimal.ROUND_HALF_UP).toString();
        } else {
            fansString = String.valueOf(fans);
        }
        // Drops a trailing ".0" so round values read cleanly, e.g. 10000 gives "1.0" and then "1",
        // and 99999 rounds to "10.0" and then "10".
        if (fansString.endsWith(".0")) {
            fansString = fansString.replace(".0", "");
        }
        return fansString;
    }

    /**
     * Mirrors the branches of getFansCount: both 万 branches return the same unit, and counts below
     * 1000, including negatives, get no unit.
     */
    public static String getFansUnit(int fans) {
        String fansUnit;
        if (fans >= 100000) {
            fansUnit = "万";
        } else if (fans >= 10000) {
            fansUnit = "万";
        } else if (fans >= 1000) {
            fansUnit = "千";
        } else {
            fansUnit = "";
        }
        return fansUnit;
    }


    /**
     * 格式化商品价格为友好的提示。
     * 价格大于10000元处理
     *
     * @param price 要显示的原始商品价格。
     * @return WangWang风格的商品价格字符串。
     */
    public static String buildFriendlyOfferPrice(float price) {
        String priceString;
        // Only prices strictly above 10000 switch to 万 with two decimals, so 12345 gives "￥1.23万"
        // while exactly 10000 gives "￥10000.00"; String.format follows the default locale.
        if (price > MAX_OFFER_PRICE) {
            priceString = "￥" + String.format("%.2f", price / 10000F) + "万";
        } else {
            priceString = "￥" + String.format("%.2f", price);
        }
        return priceString;
    }

    /**
     * 格式化商品购买人数为友好的提示。
     * 购买人数大于10000处理
     *
     * @param tradeNum 要显示的原始购买人数。
     * @return WangWang风格的购买人数字符串。
     */
    public static String buildFriendlyBookedCount(int tradeNum) {
        StringBuilder tradeStringBuilder = new StringBuilder();
        tradeStringBuilder.append(TRADE_TIP);
        // Exact multiples of 10000 print as an integer and others with one decimal, so 20000 gives
        // "成交2万笔", 15000 gives "成交1.5万笔" and 9999 gives "成交9999笔".
        if (tradeNum >= MAX_BOOK_COUNT) {
            if (tradeNum % MAX_BOOK_COUNT != 0) {
                tradeStringBuilder
                        .append(String.format("%.1f", tradeNum / MAX_BOOK_COUNT_FLOAT)
                                + WAN_TIP);
            } else {
                tradeStringBuilder.append((tradeNum / MAX_BOOK_COUNT) + WAN_TIP);
            }
        } else {
            tradeStringBuilder.append(tradeNum);
        }
        tradeStringBuilder.append(TRADE_UNIT);
        return tradeStringBuilder.toString();
    }

    /**
     * 从url中获取查询货源街口的查询参数
     *
     * @param url 链接
     */
    public static WNOfferQueryParams buildOfferQueryParamsWithUrl(String url) {
        // An empty URL yields a fresh params object with none of the setters below applied, not
        // even the page size or sort type.
        if (TextUtils.isEmpty(url)) {
            return new WNOfferQueryParams();
        }
        WNOfferQueryParams params;
        Uri uri = Uri.parse(url);
        // Opaque URIs cannot carry query parameters, and Uri.getQueryParameter throws on them, so
        // they also get an unconfigured params object.
        if (uri == null || !uri.isHierarchical()) {
            params = new WNOfferQueryParams();
        } else {
            params = new WNOfferQueryParams();
            // Page size 20 and page index 1 are fixed and cannot be set from the URL.
            params.setPageCount(20);
            params.setPageIndex(1);
            String sortType = uri.getQueryParameter("sortType");
            if (TextUtils.isEmpty(sortType)) {
                sortType = "wangpu_score";
            }
            params.setSortType(sortType);
            params.setTitle(uri.getQueryParameter("title"));
            params.setCatId(uri.getQueryParameter("catId"));
            params.setCatPid(uri.getQueryParameter("catPid"));
            String userDefineParams = uri.getQueryParameter("isUserDefined");
            // The boolean flags are only set when present; Boolean.valueOf treats any text other
            // than a case-insensitive "true" as false.
            if (!TextUtils.isEmpty(userDefineParams)) {
                params.setUserDefined(Boolean.valueOf(userDefineParams));
            }
            String filterParamsString = uri.getQueryParameter("mobileOfferFilter");
            if (!TextUtils.isEmpty(filterParamsString)) {
                params.setMobileOfferFilter(Boolean.parseBoolean(filterParamsString));
            }
            params.setKeywords(uri.getQueryParameter("keywords"));
            String offerTypeString = uri.getQueryParameter("offerType");
            if (!TextUtils.isEmpty(offerTypeString)) {
                // Integer.parseInt throws NumberFormatException on a non-numeric offerType, and
                // nothing here catches it.
                params.setOfferType(Integer.parseInt(offerTypeString));
            }
            params.setScene(uri.getQueryParameter("scene"));
        }
        return params;
    }


    /**
     * 构建旺铺的params参数
     *
     * @param memberId 旺铺memberId
     * @param params   查询货源参数
     * @return 配置后的json
     */
    public static String buildArgsStringWithParams(String memberId, WNOfferQueryParams params) {
        // Builds {type, version, memberId, resourceName, appName, appdata:{...}}; params must not
        // be null, and only catId and catPid are left out when empty while the other appdata
        // fields are always put.
        JSONObject api = new JSONObject();
        api.put("type", "view");
        api.put("version", "1.0.0");
        api.put("memberId", memberId);
        api.put("resourceName", "view");
        api.put("appName", "offerlist");
        JSONObject appData = new JSONObject();
        appData.put("isNative", true);
        appData.put("showTitle", true);
        appData.put("count", params.getPageCount());
        appData.put("sortType", params.getSortType());
        appData.put("pageIndex", params.getPageIndex());
        if (!TextUtils.isEmpty(params.getCatId())) {
            appData.put("catId", params.getCatId());
        }
        if (!TextUtils.isEmpty(params.getCatPid())) {
            appData.put("catPid", params.getCatPid());
        }
        appData.put("scene", params.getScene());
        appData.put("offerType", params.getOfferType());
        appData.put("keywords", params.getKeywords());
        appData.put("isUserDefined", params.isUserDefined());
        appData.put("mobileOfferFilter", params.isMobileOfferFilter());
        api.put("appdata", appData);
        return api.toJSONString();
    }
}

/*
 * Converts in both directions between sort type strings and the indexes 0 to 3.
 */
package com.alibaba.wireless.winport.mtop.offer;

import android.text.TextUtils;

/**
 * 排序类型
 */
public class WNSortType {
    private WNSortType() {}
    // 排序类型
    public static final String PRICE_UP = "priceup";
    public static final String PRICE_DOWN = "pricedown";
    public static final String TIME_DOWN = "timedown";
    public static final String TRADE_NUM_DOWN = "tradenumdown";
    public static final String WANG_PU_SCORE = "wangpu_score";

    public static final int INDEX_WANG_PU_SCORE = 0;
    public static final int INDEX_TIME_DOWN = 1;
    public static final int INDEX_TRADE_NUM_DOWN = 2;
    public static final int INDEX_PRICE = 3;

    /**
     * Indexes outside 0 to 3 return null. Index 3 always yields "priceup", never "pricedown".
     */
    public static String getSortTypeWithIndex(int index) {
        if (index == INDEX_WANG_PU_SCORE) {
            return WANG_PU_SCORE;
        } else if (index == INDEX_TIME_DOWN) {
            return TIME_DOWN;
        } else if (index == INDEX_TRADE_NUM_DOWN) {
            return TRADE_NUM_DOWN;
        } else if (index == INDEX_PRICE) {
            return PRICE_UP;
        }
        return null;
    }

    /**
     * Null, empty or unknown strings fall back to index 0, as does "wangpu_score" itself. Both
     * price strings map to 3, so "pricedown" goes to 3 and comes back as "priceup".
     */
    public static int getSortIndexWithType(String sortType) {
        if (TextUtils.isEmpty(sortType)) {
            return INDEX_WANG_PU_SCORE;
        } else if (TextUtils.equals(TIME_DOWN, sortType)) {
            return INDEX_TIME_DOWN;
        } else if (TextUtils.equals(TRADE_NUM_DOWN, sortType)) {
            return INDEX_TRADE_NUM_DOWN;
        } else if (TextUtils.equals(PRICE_UP, sortType) || TextUtils.equals(PRICE_DOWN, sortType)) {
            return INDEX_PRICE;
        }
        return INDEX_WANG_PU_SCORE;
    }
}

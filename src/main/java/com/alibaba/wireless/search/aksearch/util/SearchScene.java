/*
 * String constants for the keyword-search scene values, plus KEY, which holds the name
 * "searchScene"; the first three values are short words, while the last three carry a search_
 * prefix.
 */
package com.alibaba.wireless.search.aksearch.util;

/**
 * 关键词搜索场景
 */
public class SearchScene {

    public final static String SEARCH_INPUT_FACTORY = "factory";

    public final static String SEARCH_INPUT_GOODS = "goods";

    public final static String SEARCH_INPUT_INDUSTRY = "industry";

    public final static String SEARCH_INPUT_LIVE = "search_input_live";

    public final static String SEARCH_RESULT_LIVE = "search_result_live";

    public final static String SEARCH_RESULT_OFFER = "search_result_offer";

    public final static String KEY = "searchScene";

}

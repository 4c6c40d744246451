/*
 * Holds the string keys shared by the search filter code: names of Intent extras that filters are
 * read from and written to, query parameter names parsed from page URLs, and default values.
 * Several keys differ from the FilterModel field they fill. FilterManager reads the price bounds
 * from priceL and priceH into priceStart and priceEnd, the category from category into categoryId,
 * and the minimum quantity from trade into quantityBegin.
 */
package com.alibaba.wireless.search.dynamic.data;

public class FilterConstants {
    // 搜索tab筛选信息
    public static final String PRICE_START = "priceStart";
    public static final String PRICE_END = "priceEnd";
    public static final String PRICE_H = "priceH";
    public static final String PRICE_L = "priceL";
    public static final String QUANTITY_BEGIN = "quantityBegin";
    public static final String CITY = "city";
    public static final String KEYWORD = "keyword";
    public static final String KEYWORDS = "keywords";
    public static final String KEY = "key";
    public static final String ACTIVITY_TYPE = "activityType";
    public static final String SALE = "sale";
    public static final String PROVINCE = "province";
    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY = "category";
    public static final String FILTID = "filtId";
    public static final String FEATURE = "feature";
    public static final String FEATURE_PAIR = "featurePair";
    public static final String TAB_CODE = "tabCode";

    public static final String SEARCH_RESULT_URL = "http://search.m.marketplace.example/index.htm";
    public static final String SEARCH_INPUT_URL = "http://search.m.marketplace.example/input/index.htm";

    public static final String TRADE = "trade";

    /**
     * Defaults that resetIntent writes and FilterManager substitutes for unset values.
     * hasFilterData treats a price of "0" or "0.00", and a category or quantity of "0", as no
     * filter.
     */
    public static final String ZERO_DEFAULT = "0";
    public static final String ZERO_DEFAULT_DECIMAL = "0.00";
    public static final String EMPTY = "";

    /**
     * sortType and descendOrder are read as query parameters of a page URL by
     * FilterManager.updateSearchParam; normal is the default sort.
     */
    public static final String SORT_TYPE_NORMAL = "normal";
    public static final String SORT_TYPE = "sortType";
    public static final String DESCEND_ORDER = "descendOrder";

    /**
     * Read once per filter build and then blanked in the intent by FilterManager.
     */
    public static final String UNIQFIELD = "uniqfield";

    public static final String PROCATEGORY_IDS = "proCategoryIds";
    public static final String PROCATEGORY_FILT = "proCategoryFilt";

    /**
     * Quick ids arrive from SearchFilterItemAdapter as a semicolon-terminated list and are
     * appended after the common ids to form FilterModel.filtId.
     */
    public static final String QUICK_FILTID = "quickFiltId";
    public static final String COMMON_FILTID = "commonFiltId";

    public static final String SCENE_NAME = "sceneName";

    public static final String TAGS = "tags";

    public static final String FEATURE_PAIR_NAMES = "featurePairNames";
    public static final String CATEGORY_NAMES = "categoryNames";
    public static final String FILTER_NAMES = "filterNames";

    public static final String VERTICAL_PRODUCT_FLAG = "verticalProductFlag";

    public static final String SUPER_ORIGIN = "super_origin";

    // 是否扩展关键词
    public static final String IS_EXTENDS_KEYWORDS = "isExtendKey";
    public static final String FILT_ID = "filtId";
    public static final String SHOW_SUGGEST = "show_suggest";
}

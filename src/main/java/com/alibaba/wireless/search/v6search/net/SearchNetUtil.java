package com.alibaba.wireless.search.v6search.net;

import android.content.Context;

import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;

/**
 * Network helpers of the v6 result page.
 */
public class SearchNetUtil {

    /**
     * The filters that the result page was opened with, read from its intent's extras (the names
     * SearchIntentUtil.reInitIntent fills); a missing one stays empty.
     */
    public static V6SearchFilterModel initFilterModel(Context context) {
        V6SearchFilterModel model = new V6SearchFilterModel();
        model.setTrade(SearchIntentUtil.getValueByIntent(context, "trade"));
        model.setPriceL(SearchIntentUtil.getValueByIntent(context, "priceL"));
        model.setPriceH(SearchIntentUtil.getValueByIntent(context, "priceH"));
        model.setFeatureLabel(SearchIntentUtil.getValueByIntent(context, "featureLable"));
        model.setFeatureValue(SearchIntentUtil.getValueByIntent(context, "feature"));
        model.setSale(SearchIntentUtil.getValueByIntent(context, "sale"));
        model.setSaleLable(SearchIntentUtil.getValueByIntent(context, "saleLable"));
        model.setProvince(SearchIntentUtil.getValueByIntent(context, "province"));
        model.setCity(SearchIntentUtil.getValueByIntent(context, "city"));
        model.setCategoryLabel(SearchIntentUtil.getValueByIntent(context, "categoryLable"));
        model.setCategoryValue(SearchIntentUtil.getValueByIntent(context, "category"));
        model.setFiltId(SearchIntentUtil.getValueByIntent(context, "commonFiltId"));
        model.setOriginalCountry(SearchIntentUtil.getValueByIntent(context, "originalCountry"));
        model.setVerticalProductFlag(SearchIntentUtil.getValueByIntent(context, "verticalProductFlag"));
        model.setTags(SearchIntentUtil.getValueByIntent(context, "tags"));
        return model;
    }
}

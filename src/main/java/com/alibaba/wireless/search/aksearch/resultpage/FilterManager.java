package com.alibaba.wireless.search.aksearch.resultpage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.event.model.DataRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.search.aksearch.init.ConstantAdapter;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;
import com.alibaba.wireless.search.dynamic.data.FilterConstants;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The search result page's filters, one model per result tab. The page's intent gives the original
 * model; each tab starts from a copy of it and changes it through updateSearchParam, which sends
 * the tab's new request to its list through the EventRouter.
 */
public class FilterManager {

    private FilterModel orgFilterModel = new FilterModel();
    private final Map<String, FilterModel> filterModels = new HashMap<>();
    private final Map<String, HashMap<String, Set<String>>> snFilterResults = new HashMap<>();
    private final Map<String, HashMap<String, Set<String>>> snFilterUnselectedMaps = new HashMap<>();
    private final Map<String, FilterComponentData.SNFilters> snFilters = new HashMap<>();

    private String tabCode;
    private String verticalProductFlag;
    private String renderType;

    private FilterManager() {
    }

    private static class InstanceHolder {
        private static final FilterManager INSTANCE = new FilterManager();
    }

    public static FilterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the keyword and the filters the page was opened with, and the user's and device's
     * values from the search config.
     */
    public void initOrgFilterModel(Context context) {
        FilterModel model = new FilterModel();
        model.keywords = SearchIntentUtil.getKey(context);
        model.featurePair = SearchIntentUtil.getValueByIntent(context, FilterConstants.FEATURE);
        model.province = SearchIntentUtil.getValueByIntent(context, FilterConstants.PROVINCE);
        model.city = SearchIntentUtil.getValueByIntent(context, FilterConstants.CITY);
        model.activityType = SearchIntentUtil.getValueByIntent(context, FilterConstants.SALE);
        String priceL = SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_L);
        String priceH = SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_H);
        String categoryId = SearchIntentUtil.getValueByIntent(context, FilterConstants.CATEGORY);
        String quantityBegin = SearchIntentUtil.getValueByIntent(context, FilterConstants.TRADE);
        model.priceStart = TextUtils.isEmpty(priceL) ? FilterConstants.ZERO_DEFAULT : priceL;
        model.priceEnd = TextUtils.isEmpty(priceH) ? FilterConstants.ZERO_DEFAULT : priceH;
        model.categoryId = TextUtils.isEmpty(categoryId) ? FilterConstants.ZERO_DEFAULT : categoryId;
        model.quantityBegin = TextUtils.isEmpty(quantityBegin) ? FilterConstants.ZERO_DEFAULT : quantityBegin;
        model.filtId = SearchIntentUtil.getValueByIntent(context, FilterConstants.FILTID);
        model.verticalProductFlag = SearchIntentUtil.getValueByIntent(context, FilterConstants.VERTICAL_PRODUCT_FLAG);
        model.tags = SearchIntentUtil.getValueByIntent(context, FilterConstants.TAGS);
        model.uniqfield = SearchIntentUtil.getValueByIntent(context, FilterConstants.UNIQFIELD);
        model.filterNames = SearchIntentUtil.getValueByIntent(context, FilterConstants.FILTER_NAMES);
        model.featurePairNames = SearchIntentUtil.getValueByIntent(context, FilterConstants.FEATURE_PAIR_NAMES);
        model.categoryNames = SearchIntentUtil.getValueByIntent(context, FilterConstants.CATEGORY_NAMES);

        ConstantAdapter constants = SearchConfig.getInstance().getConstantAdapter();
        model.lastLoginMemberId = constants.getLoginMemberId();
        model.centerLongi = constants.getCenterLongi();
        model.centerLati = constants.getCenterLati();
        model.localCity = constants.getCity();
        model.deviceId = constants.getDeviceID();
        model.utdid = constants.getUtdid();
        model.upgradeSearch = constants.isUpgradeSearch();
        model.appVersion = constants.getAppVersion();
        model.appName = constants.getAppName();
        model.userAgent = constants.getUserAgent();
        orgFilterModel = model;

        String intentTabCode = SearchIntentUtil.getTabCode(context);
        if (!TextUtils.isEmpty(intentTabCode)) {
            tabCode = intentTabCode;
        }
    }

    public FilterModel getOrgFilterModel() {
        return orgFilterModel;
    }

    /**
     * A tab's model; a tab seen for the first time starts from a copy of the original model.
     */
    public FilterModel getFilterModel(String tabCode) {
        FilterModel model = filterModels.get(tabCode);
        if (model == null) {
            model = JSON.parseObject(JSON.toJSONString(orgFilterModel), FilterModel.class);
            filterModels.put(tabCode, model);
        }
        return model;
    }

    /**
     * The tab's request: its model with the SN filter selections, each as its ids joined by ";".
     */
    public String getFilterParam(String tabCode) {
        JSONObject param = (JSONObject) JSON.toJSON(getFilterModel(tabCode));
        HashMap<String, Set<String>> selected = getSNFilterResult(tabCode);
        for (Map.Entry<String, Set<String>> entry : selected.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                param.put(entry.getKey(), TextUtils.join(";", entry.getValue()));
            }
        }
        return param.toJSONString();
    }

    /**
     * Writes the values into the tab's model under their field names (unknown names are left out)
     * and sends the tab's new request.
     */
    public void updateSearchParam(String tabCode, Map<String, String> params) {
        FilterModel model = getFilterModel(tabCode);
        if (params != null && !params.isEmpty()) {
            JSONObject merged = (JSONObject) JSON.toJSON(model);
            merged.putAll(params);
            model = JSON.parseObject(merged.toJSONString(), FilterModel.class);
            filterModels.put(tabCode, model);
        }
        fireFilterEvent(tabCode);
    }

    /**
     * An empty sort type changes nothing and sends nothing.
     */
    public void updateSearchSortType(String tabCode, String sortType, boolean descendOrder) {
        if (TextUtils.isEmpty(sortType)) {
            return;
        }
        FilterModel model = getFilterModel(tabCode);
        model.sortType = sortType;
        model.descendOrder = descendOrder;
        fireFilterEvent(tabCode);
    }

    private void fireFilterEvent(String tabCode) {
        JSONObject itemData = new JSONObject();
        itemData.put("request", getFilterParam(tabCode));
        itemData.put("tabCode", tabCode);
        itemData.put("isPriceChange", false);
        EventRouter.getDefault().fireEvent(new DataRouteEvent(EventModel.SEARCH_FILTER, itemData));
    }

    public void updateDescendOrder(String tabCode, boolean descendOrder) {
        getFilterModel(tabCode).descendOrder = descendOrder;
    }

    public boolean getDescendOrder(String tabCode) {
        return getFilterModel(tabCode).descendOrder;
    }

    /**
     * True when the tab has a filter beyond the keyword: a feature, place, activity, price,
     * category, batch or SN selection.
     */
    public boolean hasFilterData(String tabCode) {
        FilterModel model = getFilterModel(tabCode);
        for (Set<String> ids : getSNFilterResult(tabCode).values()) {
            if (ids != null && !ids.isEmpty()) {
                return true;
            }
        }
        return !TextUtils.isEmpty(model.featurePair) || !TextUtils.isEmpty(model.province)
                || !TextUtils.isEmpty(model.city) || !TextUtils.isEmpty(model.activityType)
                || !TextUtils.isEmpty(model.filtId) || isSet(model.priceStart) || isSet(model.priceEnd)
                || isSet(model.categoryId) || isSet(model.quantityBegin);
    }

    private static boolean isSet(String value) {
        return !TextUtils.isEmpty(value) && !FilterConstants.ZERO_DEFAULT.equals(value)
                && !FilterConstants.ZERO_DEFAULT_DECIMAL.equals(value);
    }

    /**
     * The tab's SN filter selections by request field; the map is kept, so holders see changes.
     */
    public HashMap<String, Set<String>> getSNFilterResult(String tabCode) {
        HashMap<String, Set<String>> result = snFilterResults.get(tabCode);
        if (result == null) {
            result = new HashMap<>();
            snFilterResults.put(tabCode, result);
        }
        return result;
    }

    public HashMap<String, Set<String>> getSNFilterUnselectedMap(String tabCode) {
        HashMap<String, Set<String>> result = snFilterUnselectedMaps.get(tabCode);
        if (result == null) {
            result = new HashMap<>();
            snFilterUnselectedMaps.put(tabCode, result);
        }
        return result;
    }

    public FilterComponentData.SNFilters getSNFilter(String tabCode) {
        return snFilters.get(tabCode);
    }

    public void setSNFilter(String tabCode, FilterComponentData.SNFilters filters) {
        snFilters.put(tabCode, filters);
    }

    /**
     * Forgets every tab's filters; the current tab stays.
     */
    public void resetFilter() {
        orgFilterModel = new FilterModel();
        filterModels.clear();
        snFilterResults.clear();
        snFilterUnselectedMaps.clear();
        snFilters.clear();
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    /**
     * Serialised as it is, so the field names are the request's parameter names.
     */
    public static class FilterModel {
        public String keywords;
        public String featurePair;
        public String priceStart;
        public String priceEnd;
        public String categoryId;
        public String proCategoryIds;
        public String proCategoryFilt;
        public String filtId;
        public String activityType;
        public String sortType = FilterConstants.SORT_TYPE_NORMAL;
        public boolean descendOrder;
        public boolean upgradeSearch;
        public int pageSize = 20;
        public String appName = "android";
        public String userAgent = "android";
        public String appVersion = AppUtil.getVersionName();
        public String deviceId;
        public String utdid;
        public String localCity;
        public String centerLongi;
        public String centerLati;
        public String lastLoginMemberId;
        public String city;
        public String province;
        public String verticalProductFlag;
        public String tags;
        public String uniqfield;
        public String quantityBegin;
        public String filterNames;
        public String featurePairNames;
        public String categoryNames;
    }
}

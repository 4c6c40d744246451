/*
 * Builds the request parameters for a search from the current Activity's intent extras plus user,
 * location and device data, and tells the search page to reload when filters or sort change. One
 * process-wide instance holds a mutable FilterModel: intent fields are copied into it, sort fields
 * are set separately, and the whole model is serialised to JSON with fastjson. Filter changes are
 * written into the intent first. The model is then rebuilt on a worker thread, and the JSON is
 * handed back on the handler thread, where a SEARCH_FILTER route event carries it as its request
 * field.
 */
package com.alibaba.wireless.search.dynamic.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.event.model.DataRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.search.dynamic.event.FilterIconEvent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FilterManager {

    /**
     * Written by the sort setters on the caller's thread, and by getFilterParam on a pool thread
     * when reached through getFilterParamAsync.
     */
    private FilterModel filterModel = new FilterModel();

    /**
     * Separate from FilterModel.verticalProductFlag, which initFilterData fills from the intent
     * instead.
     */
    private String verticalProductFlag;

    private FilterManager() {
    }

    /**
     * Holder idiom: class initialisation creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private final static FilterManager INSTANCE = new FilterManager();
    }

    public static FilterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Rebuilds the model from the intent and system data, then serialises it. Fields touched by
     * neither step, such as sortType and descendOrder, keep whatever was set before. The async
     * variant exists because this reads preferences, location and device ids.
     */
    public String getFilterParam(Context context) {
        initFilterData(context);
        initSysData();

        return JSONObject.toJSONString(filterModel);
    }

    /**
     * Runs getFilterParam on a pool thread and posts the JSON to the handler thread. With a null
     * listener nothing is built at all.
     */
    public void getFilterParamAsync(final Context context, final OnFilterParamHandleListener listener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    final String result = getFilterParam(context);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.afterParamHandle(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * For a non-Activity context this returns at once, so the model keeps the filter values from
     * the previous build.
     */
    private void initFilterData(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }

        // getValueByIntent returns "" for a missing extra, so unset filters end up as empty
        // strings in the model rather than nulls.
        String feature = SearchIntentUtil.getValueByIntent(context, FilterConstants.FEATURE);
        String province = SearchIntentUtil.getValueByIntent(context, FilterConstants.PROVINCE);
        String city = SearchIntentUtil.getValueByIntent(context, FilterConstants.CITY);
        String activityType = SearchIntentUtil.getValueByIntent(context, FilterConstants.SALE);

        String priceH = SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_H);
        String priceL = SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_L);
        String categoryId = SearchIntentUtil.getValueByIntent(context, FilterConstants.CATEGORY);
        String commonFiltId = SearchIntentUtil.getValueByIntent(context, FilterConstants.COMMON_FILTID);
        String quickFiltId = SearchIntentUtil.getValueByIntent(context, FilterConstants.QUICK_FILTID);
        String quantityBegin = SearchIntentUtil.getValueByIntent(context, FilterConstants.TRADE);

        String vertical = SearchIntentUtil.getValueByIntent(context, FilterConstants.VERTICAL_PRODUCT_FLAG);

        String tags = SearchIntentUtil.getValueByIntent(context, FilterConstants.TAGS);

        String uniqfield = SearchIntentUtil.getValueByIntent(context, FilterConstants.UNIQFIELD);
        // uniqfield is consumed: after it is read, it is blanked in the intent, so the next build
        // sends an empty value unless something puts a new one there.
        SearchIntentUtil.setValueToIntent(context, FilterConstants.UNIQFIELD, FilterConstants.EMPTY);

        String batchCodeAndType = SearchIntentUtil.getValueByIntent(context, "activityType");

        // The two id lists are concatenated with the common ids first; "3;" and "7;9;" give
        // "3;7;9;".
        commonFiltId = commonFiltId == null ? FilterConstants.EMPTY : commonFiltId;
        quickFiltId = quickFiltId == null ? FilterConstants.EMPTY : quickFiltId;
        String idChain = commonFiltId + quickFiltId;

        filterModel.keywords = SearchIntentUtil.getKey(context);
        filterModel.featurePair = feature;
        filterModel.province = province;
        filterModel.city = city;
        filterModel.activityType = activityType;
        // Empty prices, category and quantity are sent as "0"; a priceL of "25" becomes priceStart
        // "25".
        filterModel.priceStart = TextUtils.isEmpty(priceL) ? FilterConstants.ZERO_DEFAULT : priceL;
        filterModel.priceEnd = TextUtils.isEmpty(priceH) ? FilterConstants.ZERO_DEFAULT : priceH;
        filterModel.categoryId = TextUtils.isEmpty(categoryId) ? FilterConstants.ZERO_DEFAULT : categoryId;
        filterModel.filtId = idChain;
        filterModel.quantityBegin = TextUtils.isEmpty(quantityBegin) ? FilterConstants.ZERO_DEFAULT : quantityBegin;
        filterModel.verticalProductFlag = vertical;
        filterModel.tags = tags;
        filterModel.uniqfield = uniqfield;

        // Loads the layout choice from preferences on first use, then reuses the cached value.
        filterModel.pageDisplayType = LayoutStatusManager.getInstance().getLayoutStatus();

        filterModel.filterNames = SearchIntentUtil.getValueByIntent(context, FilterConstants.FILTER_NAMES);
        filterModel.featurePairNames = SearchIntentUtil.getValueByIntent(context, FilterConstants.FEATURE_PAIR_NAMES);
        filterModel.categoryNames = SearchIntentUtil.getValueByIntent(context, FilterConstants.CATEGORY_NAMES);
        filterModel.activityType = batchCodeAndType;
    }

    /**
     * Adds data not tied to the intent: the member id, the last known location if there is one,
     * the device and utd ids, and the upgradeSearch flag.
     */
    private void initSysData() {
        filterModel.lastLoginMemberId = LoginStorage.getInstance().getMemberId();

        // Location fields stay untouched when no location is known, so values from an earlier
        // build remain.
        if (LocateManager.getLastLocation() != null) {
            filterModel.centerLongi = LocateManager.getLastLocation().getLatitude();
            filterModel.centerLati = LocateManager.getLastLocation().getLongtitude();
            filterModel.localCity = LocateManager.getLastLocation().getCity();
        }

        //deviceId
        filterModel.deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        //utdid
        filterModel.utdid = UTDevice.getUtdid(AppUtil.getApplication());
        // upgradeSearch is only ever set to true here; once true, it stays true until resetFilter
        // replaces the model.
        if (SearchAB.useNewSearch) {
            filterModel.upgradeSearch = true;
        }
    }


    /**
     * Reports whether any filter in the intent is active, ignoring zero defaults. A non-empty
     * feature, province, city or sale counts at once. A price counts only when it is neither "0"
     * nor "0.00". Category, trade and the two id lists count only when they are not "0". For
     * example, priceH "0.00" alone gives false, while priceH "15" gives true.
     */
    public boolean hasFilterData(Context context) {
        String featurePair = SearchIntentUtil.getValueByIntent(context, FilterConstants.FEATURE);
        String province = SearchIntentUtil.getValueByIntent(context, FilterConstants.PROVINCE);
        String city = SearchIntentUtil.getValueByIntent(context, FilterConstants.CITY);
        String sale = SearchIntentUtil.getValueByIntent(context, FilterConstants.SALE);

        String priceH = SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_H);
        String priceL = SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_L);
        String category = SearchIntentUtil.getValueByIntent(context, FilterConstants.CATEGORY);
        String commonFiltId = SearchIntentUtil.getValueByIntent(context, FilterConstants.COMMON_FILTID);
        String quickFiltId = SearchIntentUtil.getValueByIntent(context, FilterConstants.QUICK_FILTID);
        String trade = SearchIntentUtil.getValueByIntent(context, FilterConstants.TRADE);

        if (!TextUtils.isEmpty(featurePair) || !TextUtils.isEmpty(province)
            || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(sale)) {
            return true;
        }

        if ((!TextUtils.isEmpty(priceH) && !FilterConstants.ZERO_DEFAULT.equals(SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_H)))
            && !FilterConstants.ZERO_DEFAULT_DECIMAL.equals(SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_H))) {
            return true;
        }
        if ((!TextUtils.isEmpty(priceL) && !FilterConstants.ZERO_DEFAULT.equals(SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_L)))
            && !FilterConstants.ZERO_DEFAULT_DECIMAL.equals(SearchIntentUtil.getValueByIntent(context, FilterConstants.PRICE_L))) {
            return true;
        }
        if (!TextUtils.isEmpty(category) && !FilterConstants.ZERO_DEFAULT.equals(SearchIntentUtil.getValueByIntent(context, FilterConstants.CATEGORY))) {
            return true;
        }
        if ((!TextUtils.isEmpty(commonFiltId) && !FilterConstants.ZERO_DEFAULT.equals(commonFiltId))
            || (!TextUtils.isEmpty(quickFiltId) && !FilterConstants.ZERO_DEFAULT.equals(quickFiltId))) {
            return true;
        }
        if (!TextUtils.isEmpty(trade) && !FilterConstants.ZERO_DEFAULT.equals(SearchIntentUtil.getValueByIntent(context, FilterConstants.TRADE))) {
            return true;
        }
        return false;
    }

    /**
     * Takes sortType, and descendOrder when asked, from a page URL's query; an empty URL restores
     * the normal sort. A URL without sortType leaves it null, and a missing descendOrder parses as
     * false. Parse errors are rethrown only in debug builds and otherwise dropped.
     */
    public void updateSearchParam(String pageUrl, boolean isUpdateDescendOrder) {
        if (TextUtils.isEmpty(pageUrl)) {
            filterModel.sortType = FilterConstants.SORT_TYPE_NORMAL;
            return;
        }

        try {
            final Uri uri = Uri.parse(pageUrl);
            if (uri != null) {
                filterModel.sortType = uri.getQueryParameter(FilterConstants.SORT_TYPE);
                if (isUpdateDescendOrder) {
                    filterModel.descendOrder = Boolean
                        .parseBoolean(uri.getQueryParameter(FilterConstants.DESCEND_ORDER));
                }
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                throw new RuntimeException("parse error:" + e.getMessage() + "##pageUrl:" + pageUrl);
            }
        }
    }

    /**
     * Writes each entry into the Activity intent as a string extra so later getValueByIntent reads
     * see it, then posts FilterIconEvent and rebuilds and broadcasts the request. A null or empty
     * map, a non-Activity context or a missing intent returns before anything is written or sent.
     */
    public void updateSearchParam(Context context, HashMap<String, String> params) {
        if (params == null || params.size() == 0) {
            return;
        }

        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();

        if (intent == null) {
            return;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        // Posted on the caller's thread before the rebuild starts, by which point the intent
        // already holds the new values.
        EventBus.getDefault().post(new FilterIconEvent());

        // The listener runs on the handler thread with the freshly serialised model; isPriceChange
        // is always false from this path.
        getFilterParamAsync(context, new OnFilterParamHandleListener() {
            @Override
            public void afterParamHandle(String filterParam) {
                JSONObject itemData = new JSONObject();
                itemData.put("request", filterParam);
                itemData.put("isPriceChange", false);

                EventRouter.getDefault().fireEvent(new DataRouteEvent(EventModel.SEARCH_FILTER, itemData));
            }
        });

    }

    /**
     * Sets the sort and reissues the search. An empty sortType changes nothing and sends nothing.
     */
    public void updateSearchSortType(Context context, String sortType, boolean descendOrder) {
        if (!TextUtils.isEmpty(sortType)) {
            filterModel.sortType = sortType;
            filterModel.descendOrder = descendOrder;

            getFilterParamAsync(context, new OnFilterParamHandleListener() {
                @Override
                public void afterParamHandle(String filterParam) {
                    JSONObject itemData = new JSONObject();
                    itemData.put("request", filterParam);
                    itemData.put("isPriceChange", false);

                    EventRouter.getDefault().fireEvent(new DataRouteEvent(EventModel.SEARCH_FILTER, itemData));
                }
            });
        }
    }

    /**
     * Changes the model only; no search is sent until something calls a rebuild.
     */
    public void updateDescendOrder(boolean descendOrder) {
        filterModel.descendOrder = descendOrder;
    }

    /**
     * Returns the live model, so changes the caller makes show up in the next request.
     */
    public FilterModel getFilterModel() {
        return filterModel;
    }

    public boolean getDescendOrder() {
        return filterModel.descendOrder;
    }

    /**
     * Replaces the model with defaults, including sortType normal and pageSize 20. The intent is
     * not touched, so the next build refills the filter fields from it.
     */
    public void resetFilter() {
        filterModel = new FilterModel();
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    /**
     * Serialised whole by fastjson, so every public field, including the fixed app name, user
     * agent and pageSize, goes into the request; appVersion is read when the model is created.
     */
    public static class FilterModel {
        public String keywords; // 关键词
        public String featurePair; //筛选项
        public String priceStart; //价格起
        public String priceEnd; // 价格止
        public String categoryId; // 类目id
        public String filtId; // 筛选项id （普通属性）
        public String activityType; // 营销属性（特殊属性）
        public String sortType = FilterConstants.SORT_TYPE_NORMAL; // 排序类型
        public boolean upgradeSearch;
        public int pageSize = 20;

        // 数据展示类型：list-列表展示（默认）,staggered－-宽屏展示
        public String pageDisplayType;

        // sys
        public String appName = "android";
        public String userAgent = "android";
        public String appVersion = AppUtil.getVersionName();
        public String deviceId; // 设备id
        public String localCity; // 定位城市描述
        public String centerLongi;
        public String centerLati;
        public String lastLoginMemberId;
        public String city;//省市描述
        public String province;// 工厂所在地省份
        public boolean descendOrder;// 排序是否升降序
        public String verticalProductFlag;
        public String tags;
        public String uniqfield;
        public String utdid; //设备的utdid

        public String filterNames;
        public String featurePairNames;
        public String categoryNames;

        public String quantityBegin;//起批量
    }

    public interface OnFilterParamHandleListener {
        public void afterParamHandle(String params);
    }

}

/*
 * Filter panel for the search results page: it loads service tags and attribute groups from two
 * remote requests, keeps the user's picks in two maps, and on confirm turns them into search
 * parameters. Picks are tracked in snFilterResultMap and snFilterUnselectedMap, keyed by "filtId",
 * "featurePair" and "city". Each attribute view is handed these same two maps, and
 * updateDataRefresh replays both maps onto the tag models after each load or updateData call.
 * Inflation runs initView, initListener, initData and getRemoteData in that order, since each step
 * reads what the one before it set. On confirm inside SearchResultActivity the page maps are
 * written back to FilterManager for the current tab; from any other context the parameters go out
 * through Nav instead.
 */
package com.alibaba.wireless.search.aksearch.resultpage.filter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity;
import com.alibaba.wireless.search.dynamic.util.TrackPagingUtils;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.search.request.search.OfferserviceGetfilterResponseData;
import com.alibaba.wireless.search.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.util.UriUtil;
import com.alibaba.wireless.search.v5search.city.CityItem;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterAttributeGroupModel;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.search.v6search.filter.view.SearchAttributeFilterAdapterFactory;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterAttributeView;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterChildCityView;
import com.alibaba.wireless.search.v6search.filter.view.V6SearchFilterCityView;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.search.v6search.view.V6SearchBaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterPageView extends V6SearchBaseView implements View.OnClickListener, IFilterAnimation,
        V6SearchFilterCityView.OnItemSelectedListener {
    /**
     * Grid of service tags; its adapter is only set once the service request returns a non-empty
     * list.
     */
    private GridLayout serviceGridLayout;
    private View confirmTV;
    private View cancelTV;
    private LinearLayout attributeContainer;
    private String tabCode;
    /**
     * Stored filter state for tabCode, read from FilterManager; initData takes its starting
     * keyword, category, feature, filter id and prices from it.
     */
    private FilterManager.FilterModel mFilterModel;
    // 快捷属性结果集合
    private HashMap<String, Set<String>> snFilterResultMap = new HashMap<String, Set<String>>();
    /**
     * Ids the user has explicitly deselected, keyed like snFilterResultMap; updateDataRefresh
     * applies it after the selected map, so an id found in both maps ends up deselected.
     */
    private HashMap<String, Set<String>> snFilterUnselectedMap = new HashMap<String, Set<String>>();

    private V6SearchFilterChildCityView childCityView;
    private EditText minET;
    private EditText maxET;
    private EditText tradeET;
    private String keyword;
    private String category;
    private String feature;
    private String commonFiltId;
    private String verticalProductFlag;
    private View serviceTitleView;
    private View backView;
    private SearchAttributeFilterAdapterFactory factory;
    private V6SearchFilterAttribeGridAdapter adapter;
    private OnBackViewClickListener backViewClickListener;
    /**
     * Set by reset and never cleared in this class, so once the user resets, later initData and
     * getRemoteData calls skip restoring prices and preselecting tags from mFilterModel.
     */
    private boolean isReset;
    /**
     * Tracking info from the attribute (statistics) response; used for the attribute views and for
     * clickData on confirm.
     */
    private TrackInfoModel mFilterTrackInfoModel;
    /**
     * Tracking info from the service filter response; used for exposure and click logs of the
     * service tags.
     */
    private TrackInfoModel mServiceTrackInfoModel;

    /**
     * Full city picker panel, parked one screen width to the right and slid in and out by
     * handleCityFilterAnimation.
     */
    private View mCityFilterView;

    /**
     * Reads the current tab code and its filter model from the FilterManager singleton, so the
     * model must already exist for that tab when the view is built.
     */
    public FilterPageView(Activity context) {
        super(context);
        tabCode = FilterManager.getInstance().getTabCode();
        mFilterModel = FilterManager.getInstance().getFilterModel(tabCode);
    }

    /**
     * Inflation constructor; it does the same tab and model lookup as the Activity constructor.
     */
    public FilterPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabCode = FilterManager.getInstance().getTabCode();
        mFilterModel = FilterManager.getInstance().getFilterModel(tabCode);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_filter_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        initView();
        initListener();
        initData();
        getRemoteData(commonFiltId);
    }

    private void initView() {
        serviceGridLayout = (GridLayout) findViewByID(R.id.search_filter_service_grid_view);
        confirmTV = findViewByID(R.id.search_filter_confirm);
        cancelTV = findViewByID(R.id.search_filter_cancle);
        attributeContainer = (LinearLayout) findViewByID(R.id.search_filter_attribute_container);

        // Spacing of 10 dp between service tag cells, converted to pixels for the current screen.
        serviceGridLayout.setRowNum(3);
        serviceGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10));
        serviceGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(10));

        childCityView = (V6SearchFilterChildCityView) findViewByID(R.id.search_filter_child_city);
        childCityView.setVisibility(VISIBLE);
        // Registers this view with the child city view so it can reach back into this view.
        childCityView.setFilterView(this);

        minET = (EditText) findViewByID(R.id.search_filter_min_price);
        maxET = (EditText) findViewByID(R.id.search_filter_max_price);
        tradeET = (EditText) findViewByID(R.id.search_filter_trade);

        serviceTitleView = findViewByID(R.id.search_filter_service_title);
        backView = findViewByID(R.id.search_filter_back_view);

        mCityFilterView = findViewByID(R.id.search_filter_city_layout);
        // Shifting the city panel by the full screen width keeps it off screen while visible, so
        // sliding it to zero shows it without a visibility change.
        mCityFilterView.setTranslationX(DisplayUtil.getScreenWidth());
        mCityFilterView.setVisibility(View.VISIBLE);

        V6SearchFilterCityView cityView = (V6SearchFilterCityView) findViewByID(R.id.search_filter_city_content);
        cityView.setVisibility(VISIBLE);
        cityView.setSelectedListener(this);

        // The back arrow inside the city panel slides the panel out again.
        findViewByID(R.id.search_filter_city_back_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCityFilterAnimation(false);
            }
        });
    }

    /**
     * Must be set before the service response arrives, because the response handler builds the
     * grid adapter through this factory.
     */
    public void setFactory(SearchAttributeFilterAdapterFactory factory) {
        this.factory = factory;
    }

    public void setConfirmColor(int color) {
        confirmTV.setBackgroundColor(color);
    }

    /**
     * Reloads the stored model and selections for this tab and replays them onto the tag models
     * already shown, without making new requests.
     */
    public void updateData() {
        mFilterModel = FilterManager.getInstance().getFilterModel(tabCode);

        copySelections(FilterManager.getInstance().getSNFilterResult(tabCode), snFilterResultMap);
        copySelections(FilterManager.getInstance().getSNFilterUnselectedMap(tabCode), snFilterUnselectedMap);

        updateDataRefresh();
    }

    /**
     * Replaces the page's map with the stored one, each set copied so page edits leave it as it is.
     */
    private static void copySelections(HashMap<String, Set<String>> stored, HashMap<String, Set<String>> page) {
        page.clear();
        for (String key : stored.keySet()) {
            Set<String> value = stored.get(key);
            // A null set stays null; every other set is a fresh copy, so later toggles on this
            // page do not change FilterManager's copy until confirm.
            page.put(key, value == null ? null : new HashSet<String>(value));
        }
    }

    /**
     * Applies the two maps to what is on screen: service tags through "filtId", attribute tags
     * through "featurePair", and the child city view through "city". Models whose id is in neither
     * map keep their current state.
     */
    private void updateDataRefresh() {
        if (adapter != null) {
            List<SearchFilterTagModel> data = adapter.getData();
            Set<String> selectedSet = snFilterResultMap.get("filtId");
            Set<String> unselectedSet = snFilterUnselectedMap.get("filtId");
            for (SearchFilterTagModel model : data) {
                if (selectedSet != null && selectedSet.contains(model.getId())) {
                    model.setSelected(true);
                }
                if (unselectedSet != null && unselectedSet.contains(model.getId())) {
                    model.setSelected(false);
                }
            }
            // The grid only redraws after this call, so the selection flags set above become
            // visible here.
            adapter.notifyDataSetChanged();
        }

        if (attributeContainer != null) {
            Set<String> selectedSet = snFilterResultMap.get("featurePair");
            Set<String> unselectedSet = snFilterUnselectedMap.get("featurePair");
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View child = attributeContainer.getChildAt(i);
                if (child instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) child;
                    SearchFilterAttributeGroupModel attributeModel = attributeView.getData();
                    List<SearchFilterTagModel> models = attributeModel.getSearchFilterModels();
                    for (SearchFilterTagModel model : models) {
                        if (selectedSet != null && selectedSet.contains(model.getId())) {
                            model.setSelected(true);
                        }
                        if (unselectedSet != null && unselectedSet.contains(model.getId())) {
                            model.setSelected(false);
                        }
                    }
                    // Setting the data again redraws the group with the updated flags; clearing
                    // the exposed flag lets the view be logged as exposed again.
                    attributeView.setData(attributeModel, mFilterTrackInfoModel);
                    attributeView.setExposed(false);
                }
            }
        }

        // The map holds a set, but only one city is shown; with several entries, the first in the
        // HashSet's iteration order wins.
        if (snFilterResultMap.containsKey("city") && snFilterResultMap.get("city").size() > 0) {
            if (childCityView != null) {
                String[] cityResult = snFilterResultMap.get("city").toArray(new String[0]);
                CityItem cityItem = new CityItem();
                cityItem.setName(cityResult[0]);
                childCityView.setSelectCity(cityItem);
            }
        }
    }

    private void initListener() {
        confirmTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * The five search fields are always refreshed, while the text fields are only filled when no
     * reset has happened. A stored value of "0" counts as unset, so a field holding "0" stays
     * empty and shows its hint.
     */
    private void initData() {
        keyword = mFilterModel.keywords;
        category = mFilterModel.categoryId;
        feature = mFilterModel.featurePair;
        commonFiltId = mFilterModel.filtId;
        verticalProductFlag = mFilterModel.verticalProductFlag;

        if (isReset) {
            return;
        }
        if (!TextUtils.isEmpty(mFilterModel.priceStart) && !"0".equals(mFilterModel.priceStart)) {
            minET.setText(mFilterModel.priceStart);
        }

        if (!TextUtils.isEmpty(mFilterModel.priceEnd) && !"0".equals(mFilterModel.priceEnd)) {
            maxET.setText(mFilterModel.priceEnd);
        }

        if (!TextUtils.isEmpty(mFilterModel.quantityBegin) && !"0".equals(mFilterModel.quantityBegin)) {
            tradeET.setText(mFilterModel.quantityBegin);
        }
    }

    /**
     * Sends two independent requests: the service filter area ("filtarea") and the smart
     * navigation statistics that feed the attribute groups. Each callback builds its part of the
     * panel and then calls updateDataRefresh, so both orders of arrival end with the same
     * selections.
     */
    private void getRemoteData(String filtId) {
        // 服务筛选区
        long categoryID = 0;
        try {
            // A null or non-numeric category makes parseLong throw, and the request is then sent
            // with category 0.
            categoryID = Long.parseLong(category);
        } catch (Exception e) {
            // non-numeric category: keep 0
        }
        SearchRequestApi.requestFilterServiceNew(keyword,
                categoryID,
                filtId,
                "filtarea",
                FilterManager.getInstance().getVerticalProductFlag(),
                new V5RequestListener<OfferserviceGetfilterResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, OfferserviceGetfilterResponseData data) {
                if (data != null) {
                    // Kept so the click listener below can attach clickData to later tag clicks.
                    mServiceTrackInfoModel = data.getTrackInfoModel();
                    List<SearchFilterTagModel> models = data.getFiltPage();
                    if (!CollectionUtil.isEmpty(models)) {
                        serviceTitleView.setVisibility(View.VISIBLE);
                        if (factory != null) {
                            adapter = factory.createAdapter(models);
                        }
                        adapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
                            @Override
                            public void onClick(View v, SearchFilterTagModel model) {
                                if (model == null) {
                                    return;
                                }
                                // Toggles the tag, then mirrors the new state into the "filtId"
                                // set, creating the set on first use so later confirms and
                                // refreshes see it.
                                model.setSelected(!model.isSelected());
                                adapter.notifyDataSetChanged();

                                Set<String> set = snFilterResultMap.get("filtId");
                                if (set == null) {
                                    set = new HashSet<String>();
                                    snFilterResultMap.put("filtId", set);
                                }
                                if (model.isSelected()) {
                                    set.add(model.getId());
                                } else {
                                    set.remove(model.getId());
                                }

                                // Joins every selected id with a trailing semicolon, e.g. {a, b}
                                // becomes "a;b;" in HashSet order; the key is left out of the log
                                // when nothing is selected.
                                StringBuilder sb = new StringBuilder();
                                for (String id : set) {
                                    sb.append(id).append(";");
                                }

                                HashMap<String, String> map = new HashMap<String, String>(3);
                                if (model.isSelected()) {
                                    map.put("selected", "YES");
                                } else {
                                    map.put("selected", "NO");
                                }
                                map.put("name", model.getName());
                                if (sb.length() > 0) {
                                    map.put("filters", sb.toString());
                                }

                                if (mServiceTrackInfoModel != null) {
                                    map.put("clickData", mServiceTrackInfoModel.getClickInfo());
                                }
                                map.put("pageId", PagingUtils.pageLifecycleId);
                                UTLog.pageButtonClickExt("search_filtarea_click", map);
                            }
                        });
                        serviceGridLayout.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Runs after the adapter exists so that earlier picks from the maps are
                        // shown on the freshly built tags.
                        updateDataRefresh();

                        HashMap<String, String> paramsMap = new HashMap<String, String>();
                        ArrayList<String> arrayList = new ArrayList<String>();
                        for (SearchFilterTagModel model : models) {
                            arrayList.add(model.getId());
                        }
                        // String.valueOf on the list gives the bracketed form, e.g. "[a, b]", for
                        // the exposure log.
                        paramsMap.put("filters", String.valueOf(arrayList));

                        paramsMap.put("currentTab", FilterManager.getInstance().getTabCode());
                        if (mServiceTrackInfoModel != null) {
                            paramsMap.put("expoData", mServiceTrackInfoModel.getExposeInfo());
                        }
                        paramsMap.put("pageId", PagingUtils.pageLifecycleId);
                        UTLog.viewExpose(PageUtil.getPageName() + "_filters", paramsMap);
                    }
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {
            }
        });

        // The statistics request uses only the keyword and vertical flag, with -1 and an empty
        // string for its other two arguments.
        SearchRequestApi.requestSearchCategory(keyword, -1, "", verticalProductFlag, new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {
            @Override
            public void onUIDataArrive(Object source, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData resultData) {
                if (resultData != null) {
                    mFilterTrackInfoModel = resultData.getTrackInfoModel();
                    List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> snRows = resultData.getSnRows();
                    if (!CollectionUtil.isEmpty(snRows)) {
                        // Old groups are removed first so a reload after reset does not stack a
                        // second copy of each group.
                        attributeContainer.removeAllViews();
                        for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult snRow : snRows) {
                            SearchFilterAttributeGroupModel attributeModel = new SearchFilterAttributeGroupModel();
                            attributeModel.setTitle(snRow.getTitle().getName());
                            attributeModel.setType(snRow.getType());

                            List<SearchFilterTagModel> list = new ArrayList<SearchFilterTagModel>();
                            for (SearchStatisticsModel snRowChild : snRow.getChildren()) {
                                SearchFilterTagModel tagModel = new SearchFilterTagModel();
                                tagModel.setName(snRowChild.getName());
                                tagModel.setId(snRowChild.getId());
                                // Preselection is a substring test on the raw stored strings: with
                                // featurePair "x;y", a child whose id is "x" is selected, and so
                                // is any id contained in categoryId. After a reset the tags keep
                                // their default state.
                                if (!isReset) {

                                    String featurePair = mFilterModel.featurePair;
                                    String category = mFilterModel.categoryId;
                                    if (featurePair.contains(snRowChild.getId())
                                            || (!TextUtils.isEmpty(category) && category.contains(snRowChild.getId()))) {
                                        tagModel.setSelected(true);
                                    } else {
                                        tagModel.setSelected(false);
                                    }

                                }
                                list.add(tagModel);
                            }

                            if (!CollectionUtil.isEmpty(list)) {
                                // Price groups are skipped here; prices come from the min and max
                                // text fields instead.
                                if(!"feature_price".equals(snRow.getType())){
                                    attributeModel.setSearchFilterModels(list);
                                    V6SearchFilterAttributeView attributeView = new V6SearchFilterAttributeView(getContext());
                                    attributeContainer.addView(attributeView);
                                    // The view gets this page's own map objects, not copies, so
                                    // selections made in the group are held in the same maps this
                                    // page writes back on confirm.
                                    attributeView.setFilterResultMap(snFilterResultMap, snFilterUnselectedMap);
                                    attributeView.setData(attributeModel, mFilterTrackInfoModel);
                                    attributeView.setExposed(false);
                                }
                            }
                        }
                    }
                    // Runs even when no rows came back, so service tags already on screen still
                    // get the current selections.
                    updateDataRefresh();

                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("currentTab", FilterManager.getInstance().getTabCode());
                    if (mFilterTrackInfoModel != null) {
                        paramsMap.put("expoData", mFilterTrackInfoModel.getExposeInfo());
                    }
                    paramsMap.put("pageId", PagingUtils.pageLifecycleId);
                    UTLog.viewExpose(PageUtil.getPageName() + "_snfilters", paramsMap);
                }
            }

            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Confirm collects every selection into params, closes the panel through the back
        // listener, and then applies the search either through FilterManager or by navigation. The
        // click log at the end receives params with the extra tracking keys only in the
        // SearchResultActivity case.
        if (R.id.search_filter_confirm == view.getId()) {
            // callback comes from the base view and is told first, before any parameters are
            // built.
            if (callback != null) {
                callback.onData();
            }
            HashMap<String, String> params = new HashMap<String, String>();
            if (adapter != null) {
                params.put("filtId", adapter.getFiltIds());
                params.put("filterNames", JSON.toJSONString(adapter.getFilterNames()));
            }
            // Attribute and category selections are read from the views, not from the maps, and
            // the names are sent as JSON arrays of "title:names" strings.
            params.put("featurePair", getSelectedAttr());
            params.put("city", getSelectedArea());
            params.put("categoryId", getSelectedCategory());
            params.put("featurePairNames", JSON.toJSONString(getSelectedAttrNames()));
            params.put("categoryNames", JSON.toJSONString(getSelectedCategoryNames()));

            String minPrice = getMinPrice();
            String maxPrice = getMaxPrice();

            // The price click is logged with the values as typed, before any swap.
            if (!TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)) {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("min", minPrice);
                paramsMap.put("max", maxPrice);
                UTLog.pageButtonClickExt("search_shaixuan_price_click", paramsMap);
            }

            // When comparePrice returns a positive value the two prices trade places, e.g. min
            // "50" and max "10" are sent as priceStart "10" and priceEnd "50".
            int priceResult = SearchUtil.comparePrice(minPrice, maxPrice);
            if (priceResult > 0) {
                // 交换
                String temp = minPrice;
                minPrice = maxPrice;
                maxPrice = temp;
            }

            String trade = getTrade();
            if (!TextUtils.isEmpty(trade)) {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("begin", trade);
                UTLog.pageButtonClickExt("search_shaixuan_quantity_begin_click", paramsMap);
            }

            params.put("priceStart", minPrice);
            params.put("priceEnd", maxPrice);
            params.put("quantityBegin", trade);
            params.put("fromWhere", "from_filter");

            if (backViewClickListener != null) {
                backViewClickListener.onBackViewClick();
            }

            if (getContext() instanceof SearchResultActivity) {
                String tabCode = FilterManager.getInstance().getTabCode();

                // The stored maps are cleared and filled with this page's entries; after putAll
                // both maps point at the same Set objects until updateData copies them apart
                // again.
                HashMap<String, Set<String>> snFilterResult = FilterManager.getInstance().getSNFilterResult(tabCode);
                snFilterResult.clear();
                snFilterResult.putAll(snFilterResultMap);

                HashMap<String, Set<String>> snFilterUnselectedMap = FilterManager.getInstance().getSNFilterUnselectedMap(tabCode);
                snFilterUnselectedMap.clear();
                snFilterUnselectedMap.putAll(this.snFilterUnselectedMap);

                // The search update uses params as they stand here; the keys added below are for
                // the confirm click log.
                FilterManager.getInstance().updateSearchParam(tabCode, params);

                params.put("isPV", "true");
                params.put("se_keyword", mFilterModel.keywords);
                params.put("page_num", String.valueOf(TrackPagingUtils.currentPageIndex));
                // A page size of zero or less is logged as 20.
                int pageSize = TrackPagingUtils.currentPageSize;
                if (pageSize <= 0) {
                    pageSize = 20;
                }
                params.put("page_size", String.valueOf(pageSize));
                params.put("sort", mFilterModel.sortType);
                params.put("scene", "search");
                params.put("filters", adapter == null ? "" : adapter.getFiltIds());
                params.put("currentTab", String.valueOf(true));
                params.put("pageId", PagingUtils.pageLifecycleId);
                // mergeTrackArgs returns the map used from here on, so clickData is put into the
                // merged map.
                params = TrackPagingUtils.mergeTrackArgs(params, TrackPagingUtils.trackData);
                if (mFilterTrackInfoModel != null) {
                    params.put("clickData", mFilterTrackInfoModel.getClickInfo());
                }
            } else {
                // Outside the results activity the parameters are encoded into a search page URL
                // and opened through Nav.
                Nav.from(null).to(UriUtil.buildUri("http://search.m.shop.example/index.htm", params));
            }

            UTLog.pageButtonClickExt("search_click_filter_confirm", params);
        } else if (R.id.search_filter_cancle == view.getId()) {
            reset();
        } else if (R.id.search_filter_back_view == view.getId()) {
            if (backViewClickListener != null) {
                backViewClickListener.onBackViewClick();
            }
        }
    }

    /**
     * Joins the selections of every "feature" group, each followed by a semicolon: groups with X
     * and Y give "X;Y;", and none gives "".
     */
    private String getSelectedAttr() {
        StringBuilder builder = new StringBuilder();
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View child = attributeContainer.getChildAt(i);
                if (child instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) child;
                    if ("feature".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrs())) {
                            builder.append(attributeView.getSelectAttrs()).append(";");
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    private List<String> getSelectedAttrNames() {
        List<String> result = new ArrayList<String>();
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View child = attributeContainer.getChildAt(i);
                if (child instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) child;
                    if ("feature".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrNames())) {
                            result.add(attributeView.getTitle() + ":" + attributeView.getSelectAttrNames());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unlike getSelectedAttr, "catflat" selections are joined with a semicolon between items only:
     * X and Y give "X;Y", and none gives "".
     */
    private String getSelectedCategory() {
        String selectCategory = "";
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View child = attributeContainer.getChildAt(i);
                if (child instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) child;
                    if ("catflat".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrs())) {
                            if (TextUtils.isEmpty(selectCategory)) {
                                selectCategory += attributeView.getSelectAttrs();
                            } else {
                                selectCategory += ";" + attributeView.getSelectAttrs();
                            }
                        }
                    }
                }
            }
        }
        return selectCategory;
    }

    private List<String> getSelectedCategoryNames() {
        List<String> result = new ArrayList<String>();
        if (attributeContainer != null) {
            for (int i = 0; i < attributeContainer.getChildCount(); i++) {
                View child = attributeContainer.getChildAt(i);
                if (child instanceof V6SearchFilterAttributeView) {
                    V6SearchFilterAttributeView attributeView = (V6SearchFilterAttributeView) child;
                    if ("catflat".equals(attributeView.getType())) {
                        if (!TextUtils.isEmpty(attributeView.getSelectAttrNames())) {
                            result.add(attributeView.getTitle() + ":" + attributeView.getSelectAttrNames());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The city string comes from the child city view, not from the "city" map entry.
     */
    private String getSelectedArea() {
        return childCityView.getSelectCity();
    }

    /**
     * Empty input gives "" rather than null, so params and the price comparison always get a
     * string.
     */
    private String getMaxPrice() {
        return !TextUtils.isEmpty(maxET.getText()) ? maxET.getText().toString() : "";
    }

    private String getMinPrice() {
        return !TextUtils.isEmpty(minET.getText()) ? minET.getText().toString() : "";
    }

    private String getTrade() {
        return !TextUtils.isEmpty(tradeET.getText()) ? tradeET.getText().toString() : "";
    }

    /**
     * Setting isReset before initData stops the price fields from being filled again. Then both
     * requests are made again with an empty filter id, and the local maps are emptied, while
     * FilterManager keeps its stored copy until the next confirm.
     */
    private void reset() {
        isReset = true;

        initData();
        getRemoteData("");
        childCityView.reset();
        tradeET.setText("");
        minET.setText("");
        maxET.setText("");

        snFilterResultMap.clear();
        snFilterUnselectedMap.clear();
    }

    /**
     * anim true slides the panel in, false slides it out; a panel with translationX below the
     * screen width counts as shown. On a 1080 px screen, opening from 1080 animates to 0 over 300
     * ms, and closing from 0 animates to 1080. The call returns early when the panel is already in
     * the requested state.
     */
    @Override
    public void handleCityFilterAnimation(boolean anim) {
        float value = mCityFilterView.getTranslationX();
        float dist = DisplayUtil.getScreenWidth();
        float offset = dist;
        if (value < dist == anim) {
            return;
        }
        if (anim) {
            offset = -offset;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCityFilterView, "translationX", value, value + offset);
        animator.setDuration(300);
        animator.start();
    }

    public void setBackViewClickListener(OnBackViewClickListener backViewClickListener) {
        this.backViewClickListener = backViewClickListener;
    }

    @Override
    public void onSelected(CityItem item) {
        if (childCityView != null) {
            childCityView.setSelectCity(item);
            handleCityFilterAnimation(false);
        }
    }

    /**
     * Lets the host pass on a location permission result so the child city view can start
     * locating.
     */
    public void onLocationPermissionCallback() {
        if (childCityView != null) {
            childCityView.locateBeforePermission();
        }
    }

    /**
     * Called when the panel should close, both from the back view and after confirm.
     */
    public interface OnBackViewClickListener {
        void onBackViewClick();
    }
}

/*
 * Extends the paging list component to add search tracking when it runs inside
 * SearchResultActivity; in any other host each load is passed straight to the superclass. On each
 * first or next page it stores the page index, the response's trackData and the loaded item count
 * in static fields of TrackPagingUtils. After the load it sends a "search_request_page" event that
 * combines those values with the current tab's filter model from FilterManager. buildItemData also
 * reports each built page as "search_list_result_track", with an item count and a per-item
 * summary. refreshListData runs a new search by replacing the request keyword and clearing cached
 * data before reloading.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.paging.DefaultIndexPaging;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.SearchResultActivity;
import com.alibaba.wireless.search.dynamic.util.TrackPagingUtils;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListComponent extends CTPagingListComponent {

    public SearchListComponent(Context context) {
        super(context);
    }

    /**
     * Does nothing unless the page context and its option map exist. The keyword goes under
     * "request", and the domain model and component data are cleared so loadListData starts from
     * scratch instead of reusing the previous result.
     */
    public void refreshListData(String keyword) {
        if (mComponentContext == null || mComponentContext.getPageContext() == null || mComponentContext.getPageContext().getOption() == null) {
            return;
        }

        mComponentContext.getPageContext().getOption().put("request", keyword);
        domainModel = null;
        mRocComponent.getComponentDO().setComponentData("");
        loadListData();
    }

    @Override
    protected void onLoadData(Object componentData) {
        if (!isSearchScene()) {
            super.onLoadData(componentData);
            return;
        }
        if (mPaging == null) {
            return;
        }
        // Only DefaultIndexPaging exposes a page index; any other paging strategy is recorded as
        // -1.
        if (mPaging instanceof DefaultIndexPaging) {
            TrackPagingUtils.currentPageIndex = ((DefaultIndexPaging) mPaging).getCurrPageIndex();
        } else {
            TrackPagingUtils.currentPageIndex = -1;
        }
        // trackData is stored before super.onLoadData, and the item count is read only after the
        // superclass has taken the data.
        updateTrackData(componentData);
        super.onLoadData(componentData);
        TrackPagingUtils.currentListSize = mPaging.getCurrentItemNum();
        updateDataWhenLoaded(componentData);
    }

    /**
     * Same tracking sequence as onLoadData, applied to each appended page.
     */
    @Override
    protected void onLoadMoreData(Object moreComponentData) {
        if (!isSearchScene()) {
            super.onLoadMoreData(moreComponentData);
            return;
        }
        if (mPaging == null) {
            return;
        }
        if (mPaging instanceof DefaultIndexPaging) {
            TrackPagingUtils.currentPageIndex = ((DefaultIndexPaging) mPaging).getCurrPageIndex();
        } else {
            TrackPagingUtils.currentPageIndex = -1;
        }
        updateTrackData(moreComponentData);
        super.onLoadMoreData(moreComponentData);
        TrackPagingUtils.currentListSize = mPaging.getCurrentItemNum();
        updateDataWhenLoaded(moreComponentData);
    }

    private void updateDataWhenLoaded(Object object) {
        // Anonymous HashMap with an initializer that fills the event arguments from the static
        // paging fields and the filter model of the current tab.
        HashMap<String, String> args = new HashMap<String, String>() {
            {
                FilterManager.FilterModel model = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode());
                put("page_num", String.valueOf(TrackPagingUtils.currentPageIndex));
                int size = TrackPagingUtils.currentPageSize;
                // A page size of zero or less is reported as 20.
                put("page_size", String.valueOf((size<=0)? 20 : size));
                put("resCnt", String.valueOf(TrackPagingUtils.currentListSize));
                // resCnt first holds the total loaded count, and is overwritten by the size of
                // this response's "items" array when there is one. For example, a total of 40 with
                // a 20-item response reports "20".
                if (object instanceof ListComponentData) {
                    if (((ListComponentData) object).getJSONArray("items") != null) {
                        put("resCnt", String.valueOf(((ListComponentData) object).getJSONArray("items").size()));
                    }
                }
                put("se_keyword", model.keywords);
                put("filters", model.filtId);
                put("sort", model.sortType);
                put("scene", "search");
                put("currentTab", String.valueOf(true));
                put("pageId", TrackPagingUtils.pageLifecycleId);
                put("filterNames", model.filterNames);
                put("featurePairNames", model.featurePairNames);
                put("categoryNames", model.categoryNames);
                put("priceStart", model.priceStart);
                put("priceEnd", model.priceEnd);
                put("city", model.city);
                put("quantityBegin", model.quantityBegin);
                put("descendOrder", String.valueOf(model.descendOrder));
            }
        };

        // The event carries an empty first argument; the filter arguments are merged with the last
        // stored trackData.
        DataTrack.getInstance().customEvent("", "search_request_page", TrackPagingUtils.mergeTrackArgs(args, TrackPagingUtils.trackData));
    }

    /**
     * True only when the context is a PageContext whose base context is SearchResultActivity; this
     * gate decides whether any search tracking runs.
     */
    protected boolean isSearchScene() {
        if (mContext == null || !(mContext instanceof PageContext)) {
            return false;
        }
        if (((PageContext) mContext).getBaseContext() instanceof SearchResultActivity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The static trackData is replaced only when the response has a "trackData" object, so a
     * response without one keeps the previous page's value.
     */
    protected void updateTrackData(Object componentData) {
        if (!(componentData instanceof ListComponentData)) {
            return;
        }
        ListComponentData listComponentData = (ListComponentData) componentData;
        if (listComponentData.getJSONObject("trackData") != null) {
            TrackPagingUtils.trackData = listComponentData.getJSONObject("trackData");
        }
    }

    @Override
    public RocUIComponent createCellComponent(ListItemComponentData itemData) {
        return super.createCellComponent(itemData);
    }

    @Override
    public List<ListItemComponentData> buildItemData(ListComponentData componentData) {
        List<ListItemComponentData> itemDatas = super.buildItemData(componentData);
        trackListDataInfo(itemDatas);
        return itemDatas;
    }

    /**
     * 埋点展示的列表项目数
     */
    private void trackListDataInfo(List<ListItemComponentData> itemDatas) {
        if (itemDatas == null || itemDatas.isEmpty()) {
            return;
        }
        HashMap<String, String> extraTrackArgs = new HashMap<>();
        extraTrackArgs.put("resCnt", String.valueOf(itemDatas.size()));
        List<Map<String, String>> resSummary = new ArrayList<>();
        for (ListItemComponentData itemData : itemDatas) {
            if (itemData.get("data") instanceof JSONObject) {
                JSONObject data = itemData.getJSONObject("data");
                Map<String, String> itemMap = new HashMap<>();
                itemMap.put("type", data.getString("type"));
                itemMap.put("offerId", data.getString("offerId"));
                itemMap.put("eurl", data.getString("eurl"));
                itemMap.put("impressionEurl", data.getString("impressionEurl"));
                resSummary.add(itemMap);
            }
        }
        // The summary list is sent as a JSON string because the event arguments are plain string
        // pairs.
        extraTrackArgs.put("resSummary", JSON.toJSONString(resSummary));
        UTLog.customEvent("search_list_result_track", TrackPagingUtils.mergeTrackArgs(extraTrackArgs, TrackPagingUtils.trackData));
    }

}

/*
 * Turns a search layout response into analytics events. handleResult builds a shared base of the
 * keyword and the request trace id, then gives a separate copy to each of two handlers. Each
 * handler scans the response components and sends one "search_protocol_response" custom event. One
 * handler reports the brand component's data; the other pulls the bid offer entry out of the tab
 * list's prefetched layout.
 */
package com.alibaba.wireless.search.dynamic.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchTracker {
    private static SearchTracker tracker = new SearchTracker();

    private SearchTracker() {
    }

    public static SearchTracker getInstance() {
        return tracker;
    }

    /**
     * 处理请求结果
     *
     * @param intentParams
     * @param result
     */
    public void handleResult(Map<String, String> intentParams, LayoutProtocolResponse result) {
        if (result == null) {
            return;
        }
        LayoutProtocolDO dataModel = result.getData();
        if (dataModel == null) {
            return;
        }
        HashMap<String, String> baseData = new HashMap<>();
        if (intentParams != null) {
            // The keyword comes from the intent's "keywords" entry; if the map lacks it, a null
            // value is stored.
            baseData.put("se_keyword", intentParams.get("keywords"));
        }
        baseData.put("requestId", dataModel.traceId);
        // 处理搜索品牌上报
        handleBrandData(dataModel.getComponents(), new HashMap<>(baseData));
        // Each handler gets its own copy, so the keys one adds (search_brand and componentType, or
        // search_bid_offer) never appear in the other's event.
        handleBidOfferData(dataModel.getComponents(), new HashMap<>(baseData));
    }

    private void handleBidOfferData(List<CTComponentDO> components, HashMap<String, String> baseData) {
        if (components == null) {
            return;
        }
        String tabsData = null;
        // Only the first "search_tab_list" component is read; the break after the try stops the
        // scan there.
        for (CTComponentDO item : components) {
            if (!"search_tab_list".equals(item.getComponentType())) {
                continue;
            }
            JSONObject jsonObject = JSONObject.parseObject(item.getPrefetchPageLayout());
            // A missing or empty "components" array, or an unparsable layout, throws here and ends
            // the method without an event.
            try {
                JSONObject componentItem = jsonObject.getJSONArray("components").getJSONObject(0);
                tabsData = componentItem.getString("componentData");
            } catch (Exception e) {
                return;
            }
            break;
        }
        JSONObject tabsDataJson = JSONObject.parseObject(tabsData);
        if (tabsDataJson == null) {
            return;
        }
        JSONArray items = tabsDataJson.getJSONArray("items");
        if (items == null) {
            return;
        }
        JSONObject data = null;
        // The first item whose cellType is "bid_offer" wins; its "data" object is sent as a JSON
        // string.
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            if ("bid_offer".equals(jsonObject.getString("cellType"))) {
                //找到竞价中的中的data
                data = jsonObject.getJSONObject("data");
                break;
            }
        }
        if (data == null) {
            return;
        }
        baseData.put("search_bid_offer", data.toJSONString());
        DataTrack.getInstance().customEvent("", "search_protocol_response", baseData);
    }

    private static void handleBrandData(List<CTComponentDO> components, HashMap<String, String> baseData) {
        if (components == null) {
            return;
        }
        String data = null;
        String componentType = null;
        // Keeps the type and data of the latest brand component seen and stops at the first one
        // with non-empty data. If every brand component has empty data, the last one's values are
        // sent. With no brand component, both values are null but the event is still sent.
        for (CTComponentDO item : components) {
            String itemComponentType = item.getComponentType();
            if (TextUtils.isEmpty(itemComponentType)) {
                continue;
            }
            if (!isBrand(itemComponentType)) {
                continue;
            }
            componentType = itemComponentType;
            data = item.getComponentData();
            if (!TextUtils.isEmpty(data)) {
                break;
            }
        }
        baseData.put("search_brand", data);
        baseData.put("componentType", componentType);
        DataTrack.getInstance().customEvent("", "search_protocol_response", baseData);
    }

    private static boolean isBrand(String componentType) {
        // Matches the exact pager type or any type containing the list marker, e.g.
        // "x__list_search_brand_y" matches while "search_brand" alone does not.
        return "search_brand_offer_pager".equals(componentType) || componentType.contains("__list_search_brand");
    }
}

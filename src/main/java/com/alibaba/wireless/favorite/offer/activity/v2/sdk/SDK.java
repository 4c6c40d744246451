/*
 * Maps each favorites operation to a single requestNetwork call with its own parameter map. The
 * operations are recommendations, the paged offer list, filters, add, delete, tag editing, tag
 * listing, same or similar lookup, and search. Page size is fixed at 10 wherever a page size is
 * sent. Some calls return typed responses, while others parse the payload of a DataBindingPOJO
 * into a JSONObject. The class holds no fields, so each instance is interchangeable.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.sdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.FavTagResponse;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDK extends ASDK {

    /**
     * Creates a fresh instance on every call; no instance is cached.
     */
    public static SDK newInstance() {
        return new SDK();
    }


    //获取收藏（猜你喜欢）
    public FavRecResponse getFavListRecommend(long index) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        // index is sent as the page number.
        map.put("page", index);
        map.put("pageSize", 10);
        return requestNetwork("mtop.1688.buyertoos.favorite.recommend", map, FavRecResponse.class);
    }

    //获取收藏宝贝列表数据
    public FavResponse getFavListV3(String keyWord, List<FavSelFilter> filters, long offset, boolean isFirQuiry) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        // keyWord is sent as the sort type, not as a search term; offset drives paging and
        // firstRequest marks the initial load.
        map.put("sortType", keyWord);
        map.put("offset", offset);
        map.put("pageSize", 10);
        map.put("firstRequest", isFirQuiry);
        String filters_filter = getFiltersString(filters);
        // getFiltersString returns null for a null or empty list, and then the filters parameter
        // is left out of the request entirely.
        if (!TextUtils.isEmpty(filters_filter)) {
            map.put("filters", filters_filter);
        }
        return requestNetwork("mtop.1688.buyertoos.favorite.offerlist", map, FavResponse.class);
    }


    /**
     * Joins the filters as key#count, each followed by a space; e.g. keys a and b with counts 3
     * and 5 give "a#3 b#5 ", trailing space included.
     */
    private String getFiltersString(List<FavSelFilter> filters) {
        if (filters == null || filters.size() == 0)
            return null;

        StringBuilder tagsBuilder = new StringBuilder();
        for (FavSelFilter tag : filters) {
            tagsBuilder.append(tag.getKey());
            tagsBuilder.append("#");
            if (TextUtils.isEmpty(tag.getCount())) {
                tagsBuilder.append(tag.getCount());
                tagsBuilder.append(" ");
            } else {
                tagsBuilder.append(tag.getCount());
                tagsBuilder.append(" ");
            }
        }

        return tagsBuilder.toString();
    }

    //获取收藏过滤器
    public JSONObject getFavFilterData() throws MVVMException {
        // Sends an empty map, which ASDK does not copy, then parses the DataBindingPOJO payload
        // into a JSONObject.
        return JSON.parseObject(requestNetwork("mtop.1688.buyertoos.favorite.filterlist",
                new HashMap<>(), DataBindingPOJO.class).getData());
    }


    //添加收藏
    public DataBindingPOJO addOffer(String offerId) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("offerId", offerId);
        return requestNetwork("mtop.1688.buyertoos.favorite.addoffer", map, DataBindingPOJO.class);
    }

    //删除商品
    public DataBindingPOJO deleteOffer(List<String> offerIds) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        // The id list goes into the map as a List object; it is not joined into a string.
        map.put("offerIds", offerIds);
        return requestNetwork("mtop.1688.buyertoos.favorite.deleteoffer", map, DataBindingPOJO.class);
    }

    /**
     * Tags are space-joined with a trailing space: ["x","y"] becomes "x y ", an empty list becomes
     * "" and a null list becomes a single space.
     */
    public DataBindingPOJO editTags(String id, List<String> tags) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("offerId", id);

        String tagValues = null;
        StringBuilder tagsBuilder = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                tagsBuilder.append(tag).append(" ");
            }
        } else {
            tagsBuilder.append(" ");
        }
        tagValues = tagsBuilder.toString();
        map.put("tags", tagValues);
        return requestNetwork("mtop.1688.buyertoos.favorite.edittag", map, DataBindingPOJO.class);
    }

    public FavTagResponse getAllTags() throws MVVMException {
        // Passing null params is accepted, because requestNetwork only copies a non-null,
        // non-empty map.
        return requestNetwork("mtop.1688.buyertoos.favorite.taglist", null, FavTagResponse.class);
    }

    public JSONObject getFindOffer(String offerId, long pageIndex, boolean isSimilar) throws MVVMException {
        String api;
        // isSimilar selects the similar-offers API; otherwise the same-offers API is used.
        if (isSimilar) {
            api = "mtop.1688.buyertoos.favorite.similaroffers";
        } else {
            api = "mtop.1688.buyertoos.favorite.sameoffers";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("offerId", offerId);
        map.put("page", pageIndex);
        map.put("pageSize", 10);

        // Adds the last known coordinates; this is the only request in the class sent with
        // needSession set to false.
        LocateInfo locateInfo = LocateManager.getLastLocation();
        map.put("latitude", locateInfo.getLatitude());
        map.put("longitude", locateInfo.getLongtitude());
        return JSON.parseObject(requestNetwork(api, map, DataBindingPOJO.class, false).getData());
    }

    public JSONObject search(String keyWord, long pageIndex) throws MVVMException {
        Map<String, Object> map = new HashMap<>();
        map.put("keywords", keyWord);
        // pageIndex is sent as an offset, not as a page number.
        map.put("offset", pageIndex);
        map.put("pageSize", 10);
        return JSON.parseObject(requestNetwork("mtop.1688.buyertoos.favorite.searchoffer", map, DataBindingPOJO.class).getData());
    }
}

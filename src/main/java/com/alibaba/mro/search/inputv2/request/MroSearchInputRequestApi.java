/*
 * Sends the suggestion query as an asynchronous MTOP call. The method names a widget service
 * component by cid and methodName and packs the query into a JSON string under "params". The reply
 * is parsed as MroGetSuggestionResponse, and its data reaches the listener as MroGetSuggestionDto.
 */
package com.alibaba.mro.search.inputv2.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi;
import com.alibaba.wireless.util.V5RequestListener;

/**
 * Mro: 承接搜索框的一些请求
 *
 */
public class MroSearchInputRequestApi extends SearchInputRequestApi {

    /**
     * 获取Mro联想词推荐
     *
     * @param query
     * @param searchType
     * @param listener
     */
    public static void requestMroSuggestion(final String query, final String searchType, V5RequestListener<MroGetSuggestionDto> listener) {
        AliApiProxy proxy = AliApiProxy.getApiProxy();
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid", "iSearchSuggestKeywords:iSearchSuggestKeywords");
        api.put("methodName", "execute");
        JSONObject params = new JSONObject();
        try {
            // TextUtils.isEmpty covers both null and "", so either falls back to "offer".
            params.put("type", TextUtils.isEmpty(searchType) ? "offer" : searchType);
            params.put("keywords", query);
            params.put("isWithoutDaCu", true);
            // The service receives params as one serialized JSON string rather than as separate
            // fields.
            api.put("params", params.toJSONString());
        } catch (JSONException e) {
            // If building params throws, the call below still goes out without a params entry.
            e.printStackTrace();
        }
        // MroGetSuggestionResponse holds its data as MroGetSuggestionDto, which matches the
        // listener's type.
        proxy.asyncApiCall(api, MroGetSuggestionResponse.class, listener);
    }
}

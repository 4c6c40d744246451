/*
 * Builds and sends the two search-suggestion requests, each asynchronously through the shared
 * AliApiProxy, and the caller's listener receives the parsed result. One path uses a dedicated
 * suggest-words request object. The other wraps its parameters as a JSON string inside a generic
 * MtopApi widget call. Both fill in a default type when the caller passes null or empty.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionDto;
import com.alibaba.wireless.search.request.search.sug.GetSuggestWordsRequest;
import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionResponse;
import com.alibaba.wireless.search.aksearch.inputpage.dto.MroGetSuggestionDto;
import com.alibaba.wireless.search.aksearch.inputpage.dto.MroGetSuggestionResponse;
import com.alibaba.wireless.util.V5RequestListener;

public class SearchInputRequestApi {

    public static void requestSuggestion(String keyword, String type, V5RequestListener<GetSuggestionDto> v5RequestListener) {
        AliApiProxy apiProxy = AliApiProxy.getApiProxy();
        GetSuggestWordsRequest suggestWordsRequest = new GetSuggestWordsRequest();
        suggestWordsRequest.setKeywords(keyword);
        // A null or empty type falls back to "wapmarket"; any other value is sent unchanged.
        suggestWordsRequest.setType(TextUtils.isEmpty(type) ? "wapmarket" : type);
        suggestWordsRequest.setAppName("android");
        suggestWordsRequest.setIntegrateTrace(true);
        apiProxy.asyncApiCall(suggestWordsRequest, GetSuggestionResponse.class, v5RequestListener);
    }

    public static void requestMroSuggestion(String keyword, String type, V5RequestListener<MroGetSuggestionDto> v5RequestListener) {
        AliApiProxy apiProxy = AliApiProxy.getApiProxy();
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "iSearchSuggestKeywords:iSearchSuggestKeywords");
        mtopApi.put("methodName", "execute");
        JSONObject paramsJson = new JSONObject();
        try {
            // The parameters are nested as one serialized JSON string under "params" rather than
            // as separate MtopApi fields, and the type defaults to "offer" when empty.
            paramsJson.put("type", TextUtils.isEmpty(type) ? "offer" : type);
            paramsJson.put("keywords", keyword);
            paramsJson.put("isWithoutDaCu", true);
            mtopApi.put("params", paramsJson.toJSONString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiProxy.asyncApiCall(mtopApi, MroGetSuggestionResponse.class, v5RequestListener);
    }

}

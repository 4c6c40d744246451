/*
 * A GetSuggestWordsRequest subtype that holds, as public instance fields, the same API name, cid
 * and method name that requestMroSuggestion sends.
 */
package com.alibaba.mro.search.inputv2.request;

import com.alibaba.wireless.search.request.search.sug.GetSuggestWordsRequest;

/**
 * Mro：获取联想词
 *
 */
public class MroGetSuggestWordsRequest extends GetSuggestWordsRequest {

    public String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    public String cid = "iSearchSuggestKeywords:iSearchSuggestKeywords";
    public String methodName = "execute";
}

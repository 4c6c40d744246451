/*
 * Handles searches made in the "search_input_live" scene by opening the search result page in the
 * "search_result_live" scene. The URL carries the encoded keyword and type. Tab, vertical flag and
 * request id go in the Intent. Searches from other scenes pass to the next link.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 直播搜索入口搜索，要传递特殊参数
 */

public class LiveSearchInterceptor extends AbstractSearchInterceptor {

    @Override
    public boolean onSearch(SearchModel model) {
        if (!"search_input_live".equals(model.getSearchScene())) {
            return false;
        }
        // A search started from the hint text ends the chain here without opening any page.
        if (model.isFromHint()) {
            return true;
        }
        // An encoding failure leaves the key parameter empty.
        String encodedKeyWord = "";
        try {
            encodedKeyWord = URLEncoder.encode(model.getKeyWord(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("SearchInputView", "UnsupportedEncodingException");
        }
        HashMap<String, String> paras = new HashMap<>(5);
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(model.getTabCode())) {
            intent.putExtra("tabCode", model.getTabCode());
        }
        if (!TextUtils.isEmpty(model.getVerticalProductFlag())) {
            intent.putExtra("verticalProductFlag", model.getVerticalProductFlag());
        }
        paras.put("key", encodedKeyWord);
        paras.put("type", String.valueOf(model.getType()));
        // Unlike the default search, the request id is added whenever a suggestion model is
        // present.
        if (model.getSearchSuggestionModel() != null) {
            intent.putExtra("requestId", model.getSuggestRequestId());
        }
        // Switches the result page to the live-results scene.
        intent.putExtra("searchScene", "search_result_live");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike the default search, it always opens the first result host whatever the type.
        Nav.from(model.getContext()).to(Tools.buildUri("http://search.m.wholesale.example/index.htm", paras), intent);
        return true;
    }

}

/*
 * Final fallback search step that opens the search result page. When the search came from a
 * suggestion, it first sends a suggestion-expose tracking event. That event carries the typed
 * text, the chosen text, click type, tab and combined click/expose data. It then URL-encodes the
 * keyword and puts tags, key, type, page id and spm into the URI. Tab, vertical flag, origin and
 * request id go into the Intent. Type decides which of two result hosts opens. It always returns
 * true.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 默认的搜索，直接跳到搜索列表
 */
public class DefaultSearchInterceptor extends AbstractSearchInterceptor {

    public DefaultSearchInterceptor() {
    }

    @Override
    public boolean onSearch(SearchModel model) {
        String clickType;
        // spm-cnt base is the A segment plus the B segment for this context. ".searchbox.0" is
        // appended when tracking.
        String spmCnt = SpmDataCenter.getInstance().getSpmA() + "." + SearchConfig.getInstance().getSpmB(model.getContext());
        SearchSuggestionModel suggestionModel = model.getSearchSuggestionModel();
        // Tracking is sent only for searches that carry a SearchSuggestionModel. Plain typed
        // searches skip straight to navigation.
        if (suggestionModel != null) {
            clickType = model.getSearchSuggestionModel().getType();
            // getArgs supplies the shared base parameters for tracking. The entries below are
            // added on top of them.
            HashMap<String, String> args = SearchRequestConstants.getArgs();
            args.put("text", model.getKeyWord());
            args.put("clickType", clickType);
            args.put("input_keywords", model.getInputKeyWord());
            if (!TextUtils.isEmpty(model.getTabCode())) {
                args.put("currentTab", model.getTabCode());
            }
            String clickData = "";
            String exposeData = "";
            // The suggestion's own info comes first, followed by a separator. Click info is joined
            // with "&" and expose info with "^". For example, click info "a=1" followed by suggest
            // click info "b=2" gives "a=1&b=2". Empty parts add no separator.
            if (suggestionModel.getTrackInfoModel() != null) {
                if (!TextUtils.isEmpty(suggestionModel.getTrackInfoModel().getClickInfo()))
                    clickData = suggestionModel.getTrackInfoModel().getClickInfo() + "&";
                if (!TextUtils.isEmpty(suggestionModel.getTrackInfoModel().getExposeInfo()))
                    exposeData = suggestionModel.getTrackInfoModel().getExposeInfo() + "^";
            }
            // The reply-level track info is appended after the item-level part. If there is none,
            // an item-level part keeps its trailing separator, for example "a=1&".
            if (model.getSuggestTrackInfoModel() != null) {
                clickData = clickData + model.getSuggestTrackInfoModel().getClickInfo();
                exposeData = exposeData + model.getSuggestTrackInfoModel().getExposeInfo();
            }
            args.put("click_data", clickData);
            args.put("expo_data", exposeData);
            args.put("spm-cnt", spmCnt + ".searchbox.0");
            // The event is sent only when a suggestion start time was recorded. Its time value is
            // the elapsed milliseconds; for example, a start 1500 ms ago sends 1500.
            if (model.getSuggestionStartTime() > 0) {
                long pageTime = System.currentTimeMillis() - model.getSuggestionStartTime();
                DataTrack.getInstance().viewExpose("", "suggestion_expose", pageTime, args);
            }
        }
        // Falls back to an empty key if UTF-8 encoding throws.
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
        // Tells the result page whether the search came from a suggestion or from typed input.
        if (model.isFromSuggest()) {
            intent.putExtra("fromWhere", "suggest");
        } else {
            intent.putExtra("fromWhere", "from_input");
        }
        paras.put("tags", model.getTags());
        paras.put("key", encodedKeyWord);
        paras.put("type", String.valueOf(model.getType()));
        paras.put("pageId", SearchSNUTUtil.generatePageId());
        paras.put("spm", SearchRequestConstants.getSpm(model.getContext()));
        // The request id is passed only when suggestion tracking info exists.
        if (model.getSuggestTrackInfoModel() != null) {
            intent.putExtra("requestId", model.getSuggestRequestId());
        }
        // NEW_TASK lets the start succeed even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Types 0 and 4 open the first result host; every other type opens the second.
        if (model.getType() == 0 || (4 == model.getType())) {
            Nav.from(model.getContext()).to(Tools.buildUri("http://search.m.wholesale.example/index.htm", paras), intent);
        } else {
            Nav.from(model.getContext()).to(Tools.buildUri("http://v5search.m.wholesale.example/index.htm", paras), intent);
        }
        // Zero transition animations make the page switch instant, but only when the context is an
        // Activity.
        if (model.getContext() instanceof Activity) {
            ((Activity) model.getContext()).overridePendingTransition(0, 0);
        }
        return true;
    }
}

/*
 * Opens MroSearchResultActivity for a search and returns true once the activity is started. When
 * the search came from a suggestion, it first logs a suggestion-exposure event with the elapsed
 * time. The new intent carries all extras from the calling activity's intent plus the keyword. It
 * returns false without navigating when there is no context, the context is not an Activity, or
 * that activity has no intent.
 */
package com.alibaba.mro.search.inputv2.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mro.search.resultv2.MroSearchResultActivity;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.AbstractSearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.Map;

public class DefaultSearchInterceptor extends AbstractSearchInterceptor {

    private static final String SEARCH_URL = "http://m.1688.com/mro/search/result/index.html";

    @Override
    public boolean onSearch(SearchModel searchModel) {

        // A null context returns false before anything is logged.
        if (searchModel.getContext() == null) {
            return false;
        }
        long timeUsed = 0;
        // This stays null for typed searches, so the result page then receives a null
        // "suggestRequestId".
        String suggestRequestId = null;
        // Tracking happens only for searches that started from a suggestion.
        SearchSuggestionModel searchSuggestionModel = searchModel.getSearchSuggestionModel();
        if (searchSuggestionModel != null) {
            Map<String, String> args = SearchRequestConstants.getArgs();
            args.put("text", searchModel.getKeyWord());
            args.put("clickType", searchSuggestionModel.getType());
            args.put("input_keywords", searchModel.getInputKeyWord());
            if (!TextUtils.isEmpty(searchModel.getTabCode())) {
                args.put("currentTab", searchModel.getTabCode());
            }
            if (searchModel.getSuggestTrackInfoModel() != null) {
                args.put("click_data", searchModel.getSuggestTrackInfoModel().getClickInfo());
                // The expose info doubles as the suggestion request id passed to the result page.
                suggestRequestId = searchModel.getSuggestTrackInfoModel().getExposeInfo();
                args.put("expo_data",suggestRequestId);
            }

            if (searchModel.getSuggestTrackInfoModel() != null) {
                args.put("click_data", searchModel.getSuggestTrackInfoModel().getClickInfo());
                suggestRequestId = searchModel.getSuggestTrackInfoModel().getExposeInfo();
                args.put("expo_data", suggestRequestId);
            }
            // spm-cnt is built as spmA + "." + spmB of the current page + ".searchbox.0".
            String spmCnt = SpmDataCenter.getInstance().getSpmA() + "."
                    + SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName()) + ".searchbox.0";
            args.put("spm-cnt", spmCnt);
            // The event is sent only when a start time was recorded. For example, a start at 1000
            // ms and now at 1350 ms gives timeUsed 350.
            if (searchModel.getSuggestionStartTime() > 0) {
                timeUsed = System.currentTimeMillis() - searchModel.getSuggestionStartTime();
                DataTrack.getInstance().viewExpose("", "Mro_suggestion_expose", timeUsed, args);
            }
        }

        Activity activity = null;
        Context context = searchModel.getContext();
        // Only an Activity can supply the source intent whose extras are forwarded.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return false;
        }
        Intent sourceIntent = activity.getIntent();
        if (sourceIntent == null) {
            return false;
        }
        String keyWord = searchModel.getKeyWord();
        Intent intent = new Intent(context, MroSearchResultActivity.class);
        // The source extras are copied first, so the keyword and the other puts below override any
        // extras with the same keys.
        intent.putExtras(sourceIntent);
        // The keyword is stored under the same three names that the input activity reads.
        intent.putExtra("key", keyWord);
        intent.putExtra("keyword", keyWord);
        intent.putExtra("keywords", keyWord);
        intent.putExtra("fromWhere", "from_input");
        intent.putExtra("suggestRequestId", suggestRequestId);
        context.startActivity(intent);
        return true;
    }
}

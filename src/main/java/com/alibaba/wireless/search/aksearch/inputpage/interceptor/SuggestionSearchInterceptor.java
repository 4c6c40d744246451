/*
 * Handles a search started by tapping a suggestion that carries its own url. It builds a tracking
 * argument map from the search model and the suggestion's track info, sends an exposure event with
 * the time since suggestions were shown, and then opens the suggestion url with an intent marked
 * as coming from a suggestion. It returns false and does nothing when the model has no suggestion
 * or the suggestion has no url.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import java.util.HashMap;

public class SuggestionSearchInterceptor extends AbstractSearchInterceptor{
    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (searchModel.getSearchSuggestionModel() == null){
            return false;
        }
        SearchSuggestionModel searchSuggestionModel = searchModel.getSearchSuggestionModel();
        if (TextUtils.isEmpty(searchSuggestionModel.getUrl())){
            return false;
        }
        HashMap<String, String> args = SearchRequestConstants.getArgs();
        args.put("text", searchModel.getKeyWord());
        args.put("clickType", searchSuggestionModel.getType());
        args.put("input_keywords", searchModel.getInputKeyWord());
        if (!TextUtils.isEmpty(searchModel.getTabCode())) {
            args.put("currentTab", searchModel.getTabCode());
        }
        String clickData = "";
        String exposeData = "";
        // Item-level info comes first, with click info ending in "&" and expose info ending in
        // "^", so the page-level info appended below is joined to it; e.g. item click info "a=1"
        // and page click info "b=2" give "a=1&b=2". Without page-level info the separator stays at
        // the end.
        if (searchSuggestionModel.getTrackInfoModel() != null) {
            if (!TextUtils.isEmpty(searchSuggestionModel.getTrackInfoModel().getClickInfo())) {
                clickData = searchSuggestionModel.getTrackInfoModel().getClickInfo() + "&";
            }
            if (!TextUtils.isEmpty(searchSuggestionModel.getTrackInfoModel().getExposeInfo())) {
                exposeData = searchSuggestionModel.getTrackInfoModel().getExposeInfo() + "^";
            }
        }
        if (searchModel.getSuggestTrackInfoModel() != null) {
            clickData = clickData + searchModel.getSuggestTrackInfoModel().getClickInfo();
            exposeData = exposeData + searchModel.getSuggestTrackInfoModel().getExposeInfo();
        }
        args.put("click_data", clickData);
        args.put("expo_data", exposeData);

        // spm-cnt becomes "<spmA>.<spmB>.searchbox.0", with spmB looked up for the model's
        // context.
        StringBuilder stringBuilder = new StringBuilder(SpmDataCenter.getInstance().getSpmA());
        stringBuilder.append(".");
        stringBuilder.append(SearchConfig.getInstance().getSpmB(searchModel.getContext()));
        String spm = stringBuilder.toString();
        args.put("spm-cnt", spm + ".searchbox.0");
        // The exposure event is sent only when a start time was recorded; interval is the
        // milliseconds between that time and now.
        if (searchModel.getSuggestionStartTime() > 0){
            long interval = System.currentTimeMillis() - searchModel.getSuggestionStartTime();
            DataTrack.getInstance().viewExpose("", "suggestion_expose", interval, args);
        }
        // The extras mark the opened page as reached from a suggestion and give it a freshly
        // generated page id.
        Intent intent = new Intent();
        intent.putExtra("fromSuggest", true);
        intent.putExtra("pageId", SearchSNUTUtil.generatePageId());
        Navn.from().to(Uri.parse(searchSuggestionModel.getUrl()), intent);
        return true;
    }
}

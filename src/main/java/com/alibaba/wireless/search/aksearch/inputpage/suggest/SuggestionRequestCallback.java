package com.alibaba.wireless.search.aksearch.inputpage.suggest;

import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;

import java.util.List;

/**
 * Receives the suggestions for a keyword.
 */
public interface SuggestionRequestCallback {
    void onSucceed(List<SearchSuggestionModel> suggestionList, TrackInfoModel trackInfoModel);
}

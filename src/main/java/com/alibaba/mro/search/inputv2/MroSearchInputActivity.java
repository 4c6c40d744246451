/*
 * Runs the search input screen for this flow. It reads the starting keyword and hint from intent
 * extras, fetches suggestions for typed text and turns the response into suggestion models, then
 * builds a SearchModel for the result page when the user searches. The shared fields link these
 * steps: mHintText and hasHint are set at startup and read on search click.
 * mSearchSuggestionTrackInfoModel is replaced on each suggestion response and read when a
 * suggestion is clicked.
 */
package com.alibaba.mro.search.inputv2;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInputActivity;
import com.alibaba.wireless.search.aksearch.inputpage.dto.MroGetSuggestionDto;
import com.alibaba.wireless.search.aksearch.inputpage.dto.MroGetSuggestionItemDto;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MroSearchInputActivity extends SearchInputActivity {

    /**
     * Set to true only after a non-empty hint has been applied to the input view. onSearchClick
     * falls back to the hint only when this is true, so a hint that was never shown is never
     * searched.
     */
    private boolean hasHint = false;

    @Override
    protected void initIntent(Intent intent, boolean hasListView) {
        // A null intent leaves the keyword and hint fields unchanged.
        if (intent == null) {
            return;
        }
        // The keyword comes from the first non-empty extra of "key", "keyword" and "keywords". For
        // example, key="" and keyword="valve" gives "valve".
        mKeyword = intent.getStringExtra("key");
        if (TextUtils.isEmpty(mKeyword)) {
            mKeyword = intent.getStringExtra("keyword");
        }
        if (TextUtils.isEmpty(mKeyword)) {
            mKeyword = intent.getStringExtra("keywords");
        }
        // The hint is looked up the same way, first under "place_holder" and then under
        // "placeholder".
        mHintText = intent.getStringExtra("place_holder");
        if (TextUtils.isEmpty(mHintText)) {
            mHintText = intent.getStringExtra("placeholder");
        }
        // The input view may not exist yet when this runs. initView repeats this step, so the hint
        // is applied once the view has been built.
        if (mSearchInputView != null && !TextUtils.isEmpty(mHintText)) {
            hasHint = true;
            mSearchInputView.setHint(mHintText);
        }
        intent.removeExtra("tags");
    }

    @Override
    protected void initView() {
        // The base class builds the views first, so mSearchInputView is available for the hint
        // step below.
        super.initView();
        if (mSearchInputView != null && !TextUtils.isEmpty(mHintText)) {
            hasHint = true;
            mSearchInputView.setHint(mHintText);
        }
    }

    /**
     * Left empty, so this screen does nothing on upload.
     */
    @Override
    protected void upload() {

    }

    @Override
    protected void requestSuggestion(String keyword, String referenceId) {
        // The response is delivered to mSuggestionCallback, which refreshes the list.
        SearchInputRequestApi.requestMroSuggestion(keyword, referenceId, mSuggestionCallback);
    }

    private V5RequestListener<MroGetSuggestionDto> mSuggestionCallback = new V5RequestListener<MroGetSuggestionDto>() {
        @Override
        public void onUIDataArrive(Object tag, MroGetSuggestionDto dto) {
            // This stays null when the dto or its result is null, so refreshSuggestion receives
            // null. An empty result list gives an empty list instead.
            List<SearchSuggestionModel> mSearchSuggestionList = null;
            if (dto != null && dto.getResult() != null) {
                List<MroGetSuggestionItemDto> result = dto.getResult();
                if (result != null) {
                    mSearchSuggestionList = new ArrayList<SearchSuggestionModel>();
                    for(MroGetSuggestionItemDto item : result){
                        mSearchSuggestionList.add(new SearchSuggestionModel(item));
                    }

                }
            }
            // Replaced on every response and cleared when the dto is null, so suggestion-click
            // tracking always reflects the latest response.
            mSearchSuggestionTrackInfoModel = dto != null ? dto.getTrackInfoModel() : null;
            refreshSuggestion(mSearchSuggestionList);
        }

        // Progress and error callbacks are ignored.
        @Override
        public void onUIProgress(Object tag, String pageName, int progress, int exceptionCode) {

        }
    };

    @Override
    public void onSearchClick(String inputKeyword, String hintText) {
        UTLog.pageButtonClick("search_btn_search_result");

        String keyword = inputKeyword;
        boolean fromHint = false;

        // Typed text takes priority over the hint. For example, input "pump" with hint "drill"
        // searches "pump" and sets navSource to "NORMAL".
        if (!TextUtils.isEmpty(inputKeyword)) {

            UTLog.pageButtonClickExt("search_placeholder_a_word_input");

            HashMap<String, String> spmMap = SearchRequestConstants.getArgs();
            spmMap.put("text", keyword);
            spmMap.put("clickType", "normalSearch");
            spmMap.put("spm-cnt", getSpm() + "searchbox.0");
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", spmMap);
            DataTrack.getInstance().viewClick("", "mro_click_search_btn", spmMap);
            SearchRequestConstants.navSource = "NORMAL";
        } else if (!TextUtils.isEmpty(hintText) && hasHint) {
            UTLog.pageButtonClickExt("search_placeholder_a_word_click");
            // The hint is used only when the input is empty and a hint was actually shown. The
            // search is then marked fromHint and navSource is set to "HINT".
            keyword = hintText;
            fromHint = true;

            HashMap<String, String> spmMap = SearchRequestConstants.getArgs();
            spmMap.put("hintText", hintText);
            spmMap.put("spm-cnt", getSpm() + "shading.0");

            DataTrack.getInstance().viewClick("", "searchHintViewClick", spmMap);
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", spmMap);
            DataTrack.getInstance().viewClick("", "mro_click_search_btn", spmMap);
            SearchRequestConstants.navSource = "HINT";
        }

        // This runs even when both the input and the hint are empty. In that case the keyword is
        // whatever inputKeyword was.
        SearchModel searchModel = new SearchModel(this, SearchConfig.getInstance().searchScene, keyword);
        searchModel.setFromHint(fromHint);
        toSearchResult(searchModel);
    }


    @Override
    public void onSuggestionClick(SearchSuggestionModel suggestion) {

        // The base handling runs first. Tracking afterwards is logged only when both the
        // suggestion and the input view exist.
        super.onSuggestionClick(suggestion);

        if (suggestion != null && mSearchInputView != null) {
            HashMap<String, String> spmMap = SearchRequestConstants.getArgs();
            spmMap.put("input_keywords", mSearchInputView.getInputKeyword());
            spmMap.put("click_keywords", suggestion.getKeyword());
            // The click and expose data come from the most recent suggestion response stored by
            // mSuggestionCallback.
            if (mSearchSuggestionTrackInfoModel != null) {
                spmMap.put("click_data", mSearchSuggestionTrackInfoModel.getClickInfo());
                spmMap.put("expo_data", mSearchSuggestionTrackInfoModel.getExposeInfo());
            }
            DataTrack.getInstance().viewClick("", "mro_click_search_suggest_btn", spmMap);
        }
    }
}

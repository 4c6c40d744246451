/*
 * Carries one search request from the input page to the interceptors. It holds the context, scene
 * and keyword given at construction, plus optional data set later, such as the typed text, the
 * type code, the chosen suggestion and its tracking info. setSuggestTrackInfoModel also derives
 * the suggestion request id from the expose info, so getSuggestRequestId returns null until that
 * setter receives a model whose expose info holds one.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchModel {

    /**
     * Holds one of the Type constants; before setType is called it is 0, which is PRODUCT.
     */
    @Type
    private int type;

    private String verticalProductFlag;

    private Context context;

    private String searchScene;

    /**
     * The suggestion interceptor reports keyWord as "text" and inputKeyWord as "input_keywords".
     */
    private String keyWord;

    private String inputKeyWord;

    private boolean fromHint;

    private TrackInfoModel suggestTrackInfoModel;

    private String suggestRequestId;

    private SearchSuggestionModel searchSuggestionModel;

    /**
     * Compared with System.currentTimeMillis; a value of 0 or less makes the suggestion
     * interceptor skip its exposure event.
     */
    private long suggestionStartTime;

    private String tags;

    private String tabCode;

    private boolean fromSuggest;

    /**
     * Source retention only: the constants name the int values used for type, and the annotation
     * leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{
        int PRODUCT = 0;
        int COMPANY = 1;
        int NEARBY_P = 2;
        int NEARBY_C = 3;
        int BRAND = 4;
    }

    public SearchModel(Context context, String searchScene, String keyWord){
        this.context = context;
        this.searchScene = searchScene;
        this.keyWord = keyWord;
    }

    public Context getContext() {
        return context;
    }

    public String getSearchScene() {
        return searchScene;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getInputKeyWord() {
        return inputKeyWord;
    }

    public void setInputKeyWord(String inputKeyWord) {
        this.inputKeyWord = inputKeyWord;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFromHint() {
        return fromHint;
    }

    public void setFromHint(boolean fromHint) {
        this.fromHint = fromHint;
    }

    public TrackInfoModel getSuggestTrackInfoModel() {
        return suggestTrackInfoModel;
    }

    /**
     * The expose info is split on "^". A segment starting with "request_id@" or "requestId@" sets
     * the id to the text between its first "@" and the next "@" or the end, and a later match
     * overwrites an earlier one; e.g. "a@1^request_id@xyz" gives "xyz". Any exception, such as
     * from null expose info or a segment with nothing after "@", is logged and leaves the previous
     * id in place, while the model itself is still stored.
     */
    public void setSuggestTrackInfoModel(TrackInfoModel suggestTrackInfoModel) {
        this.suggestTrackInfoModel = suggestTrackInfoModel;
        if (suggestTrackInfoModel != null) {
            try {
                String[] expoTmp = suggestTrackInfoModel.getExposeInfo().split("\\^");
                for (String s : expoTmp) {
                    if (s.startsWith("request_id@")) {
                        suggestRequestId = s.split("@")[1];
                    } else if (s.startsWith("requestId@")) {
                        suggestRequestId = s.split("@")[1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getSuggestRequestId() {
        return suggestRequestId;
    }

    public SearchSuggestionModel getSearchSuggestionModel() {
        return searchSuggestionModel;
    }

    public void setSearchSuggestionModel(SearchSuggestionModel searchSuggestionModel) {
        this.searchSuggestionModel = searchSuggestionModel;
    }

    public long getSuggestionStartTime() {
        return suggestionStartTime;
    }

    public void setSuggestionStartTime(long suggestionStartTime) {
        this.suggestionStartTime = suggestionStartTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public boolean isFromSuggest() {
        return fromSuggest;
    }

    public void setFromSuggest(boolean fromSuggest) {
        this.fromSuggest = fromSuggest;
    }
}

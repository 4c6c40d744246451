/*
 * View data for one suggestion row, built from a suggestion item DTO. The constructor copies the
 * DTO fields. When the words contain both "_" and "%", it strips those markers and records where
 * each highlighted span starts and ends in the cleaned keyword. isNeedHighlight then tells whether
 * those positions pair up. A null DTO or empty words leave every field unset except the two empty
 * position lists.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import android.text.TextUtils;

import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionItemDto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionModel {

    /**
     * String values compared against the type field; source retention only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String NORMAL = "normal";
        String SUGGEST = "suggest";
        String PROMOTION = "promotion";
        String VERTICAL_PRODUCT = "verticalProduct";
    }

    private String keyword;
    private List<Integer> keyStart;
    private List<Integer> keyEnd;
    private long count;
    private String url;
    private String type;
    private String iconUrl;
    private String tabCode;
    private String verticalProductFlag;
    private TrackInfoModel trackInfoModel;

    public SearchSuggestionModel(GetSuggestionItemDto getSuggestionItemDto) {
        keyStart = new ArrayList<>();
        keyEnd = new ArrayList<>();
        if (getSuggestionItemDto == null || TextUtils.isEmpty(getSuggestionItemDto.getWords())) {
            return;
        }
        String words = getSuggestionItemDto.getWords();
        StringBuilder stringBuilder = new StringBuilder(words);
        // Each "_" records the current length of the cleaned text as a start and each "%" records
        // it as an end, and neither marker is copied. E.g. "a_bc%d" gives keyword "abcd", keyStart
        // [1] and keyEnd [3], a span over indices 1 to 3. Words with only one kind of marker are
        // kept unchanged and record no positions.
        if (words.contains("_") && words.contains("%")) {
            stringBuilder = new StringBuilder();
            char[] chars = words.toCharArray();
            for (char aChar : chars) {
                if (aChar == '_') {
                    keyStart.add(stringBuilder.length());
                } else if (aChar == '%') {
                    keyEnd.add(stringBuilder.length());
                } else {
                    stringBuilder.append(aChar);
                }
            }
        }
        this.keyword = stringBuilder.toString();
        this.count = getSuggestionItemDto.getCount();
        this.url = getSuggestionItemDto.getUrl();
        this.type = getSuggestionItemDto.getType();
        this.iconUrl = getSuggestionItemDto.getIconUrl();
        this.tabCode = getSuggestionItemDto.getTabCode();
        this.verticalProductFlag = getSuggestionItemDto.getVerticalProductFlag();
        this.trackInfoModel = getSuggestionItemDto.getTrackInfoModel();
    }

    public String getKeyword() {
        return keyword;
    }

    public List<Integer> getKeyStart() {
        return keyStart;
    }

    public List<Integer> getKeyEnd() {
        return keyEnd;
    }

    /**
     * True only when both lists are non-empty and of equal size; only the counts are compared, not
     * the positions themselves.
     */
    public boolean isNeedHighlight(){
        if (keyStart != null && keyStart.size() > 0 && keyEnd != null && keyEnd.size() > 0){
            return keyStart.size() == keyEnd.size();
        }
        return false;
    }

    public long getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTabCode() {
        return tabCode;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }
}

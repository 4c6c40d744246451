package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One suggestion of the suggestion response; words may mark the matched part between "_" and "%".
 */
public class GetSuggestionItemDto implements IMTOPDataObject {

    private String words;
    private long count;
    private String url;
    private String type;
    private String iconUrl;
    private String tabCode;
    private String verticalProductFlag;
    private TrackInfoModel trackInfoModel;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }
}

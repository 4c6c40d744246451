/*
 * Holds one suggestion reply: the tracking info for the whole reply plus the list of suggestion
 * items. GetSuggestionResponse carries it as its MTOP data object.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetSuggestionDto implements IMTOPDataObject {

    private TrackInfoModel trackInfoModel;
    /**
     * Starts as an empty list, so getData returns a usable list before any setData call. setData
     * stores whatever it is given, including null.
     */
    private List<GetSuggestionItemDto> data = new ArrayList<>();

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }

    public List<GetSuggestionItemDto> getData() {
        return data;
    }

    public void setData(List<GetSuggestionItemDto> data) {
        this.data = data;
    }
}

/*
 * Same shape as GetSuggestionDto, but for the MRO variant. The items are MroGetSuggestionItemDto
 * and sit under a field named result rather than data. Tracking info is kept beside the list.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MroGetSuggestionDto implements IMTOPDataObject {

    private TrackInfoModel trackInfoModel;
    /**
     * Starts empty so getResult never returns null until setResult replaces it.
     */
    private List<MroGetSuggestionItemDto> result = new ArrayList<>();

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }

    public List<MroGetSuggestionItemDto> getResult() {
        return result;
    }

    public void setResult(List<MroGetSuggestionItemDto> result) {
        this.result = result;
    }
}

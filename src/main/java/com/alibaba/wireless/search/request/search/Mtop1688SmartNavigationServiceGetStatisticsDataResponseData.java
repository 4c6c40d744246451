package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponseData implements IMTOPDataObject {
    private TrackInfoModel trackInfoModel;
    private List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> snRows;

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }

    public List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> getSnRows() {
        return snRows;
    }

    public void setSnRows(List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> snRows) {
        this.snRows = snRows;
    }
}

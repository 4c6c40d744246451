package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;
import java.util.List;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferserviceGetfilterResponseData implements IMTOPDataObject {
    private TrackInfoModel trackInfoModel;
    private List<SearchFilterTagModel> filtPage;

    public TrackInfoModel getTrackInfoModel() {
        return trackInfoModel;
    }

    public void setTrackInfoModel(TrackInfoModel trackInfoModel) {
        this.trackInfoModel = trackInfoModel;
    }

    public List<SearchFilterTagModel> getFiltPage() {
        return filtPage;
    }

    public void setFiltPage(List<SearchFilterTagModel> filtPage) {
        this.filtPage = filtPage;
    }
}

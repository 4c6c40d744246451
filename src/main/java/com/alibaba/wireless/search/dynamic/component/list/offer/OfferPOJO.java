package com.alibaba.wireless.search.dynamic.component.list.offer;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

/**
 * One offer of the search result list, as the list templates hand it to the BSR panel and the
 * feedback view.
 */
public class OfferPOJO {
    public String offerId;
    public String title;
    public String price;
    public String offerPicUrl;
    public String loginId;
    public String companyName;
    public String winportUrl;
    public String bizType;
    public String sessionId;
    public boolean factoryInspection;
    public boolean businessInspection;
    public boolean enableSameDesign;
    public boolean enableSimilarDesign;
    public List<BSRDetailPOJO> detailPOJOs;
    public TrackInfoDo trackInfo;
}

package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The offer search with its filters, sort and page.
 */
public class Mtop1688OfferserviceGetoffersRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.offerservice.getoffers";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String keywords;
    public long categoryId;
    public String centerLati;
    public String centerLongi;
    public String province;
    public String city;
    public String distance;
    public String sortType;
    public boolean descendOrder;
    public long beginPage;
    public String activityType;
    public int quantityBegin;
    public double priceStart;
    public double priceEnd;
    public String verticalProductFlag;
    public String originalCountry;
    public String lastLoginMemberId;
    public String featurePair;
    public String utdid;
    public long pageSize;
    public String millionSecondRealtime;
    public String filtId;
    public String tags;
    public String uniqfield;
    public String userAgent;
    public String bucketIds;
    public String appVersion;
    public String deviceId;
    public String appName;
    public String pageId;
}

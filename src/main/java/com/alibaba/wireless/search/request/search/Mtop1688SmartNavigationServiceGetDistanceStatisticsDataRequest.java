package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The filter groups of the companies near a place.
 */
public class Mtop1688SmartNavigationServiceGetDistanceStatisticsDataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.smartNavigationService.getDistanceStatisticsData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String keywords;
    public long categoryId;
    public String city;
    public String distance;
    public String centerLati;
    public String centerLongi;
    public long count;
    public String lastLoginMemberId;
}

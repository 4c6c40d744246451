package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The filter groups (categories, features) of a keyword.
 */
public class Mtop1688SmartNavigationServiceGetStatisticsDataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.smartNavigationService.getStatisticsData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String keywords;
    public long categoryId;
    public String feature;
    public String verticalProductFlag;
}

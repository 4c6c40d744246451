package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The company search.
 */
public class Mtop1688CompanyServiceGetCompanysRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.companyService.getCompanys";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String keywords;
    public long categoryId;
    public String centerLati;
    public String centerLongi;
    public String city;
    public String distance;
    public String sortType;
    public long beginPage;
    public String feature;
    public int bizType;
    public long pageSize;
    public String lastLoginMemberId;
    public String userAgent;
    public String deviceId;
    public String pageId;
}

package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The industrial districts of a keyword.
 */
public class Mtop1688SmartQueryServiceGetIndustryDistrictRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.smartQueryService.getIndustryDistrict";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String keywords;
}

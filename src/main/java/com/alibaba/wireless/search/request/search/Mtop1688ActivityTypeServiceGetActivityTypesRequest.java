package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The activity types a search can filter on.
 */
public class Mtop1688ActivityTypeServiceGetActivityTypesRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.activityTypeService.getActivityTypes";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}

package com.alibaba.wireless.shop.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the white and black lists of shops for the shop routing.
 */
public class RouteListsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.shop.route.lists";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public static class RouteListsRequestBuilder {
        public RouteListsRequest build() {
            return new RouteListsRequest();
        }
    }
}

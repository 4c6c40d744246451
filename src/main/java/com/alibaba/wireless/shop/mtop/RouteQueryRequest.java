package com.alibaba.wireless.shop.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks how the shop of a link is to render (weex or native).
 */
public class RouteQueryRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.shop.route.query";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String memberId;
    private String shopUrl;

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

    public String getMemberId() {
        return memberId;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public static class RouteQueryRequestBuilder {
        private final RouteQueryRequest request = new RouteQueryRequest();

        public RouteQueryRequestBuilder setMemberId(String memberId) {
            request.memberId = memberId;
            return this;
        }

        public RouteQueryRequestBuilder setShopUrl(String shopUrl) {
            request.shopUrl = shopUrl;
            return this;
        }

        public RouteQueryRequest build() {
            return request;
        }
    }
}

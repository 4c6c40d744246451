/*
 * Holds the parameters for a paged query of favorited offers. The API name, version, flags, client
 * and content type come prefilled. The paging fields and userId are plain longs with getters and
 * setters, so a caller pages through results by raising pageIndex on the same or a new instance.
 * No check on the values is made here, so negative or zero page sizes pass through unchanged.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteRequest implements IMTOPDataObject{

    private String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoirteOffer";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * The client defaults to "wireless" and contentType defaults to "OFFER_SALE"; both can be
     * replaced through their setters.
     */
    private String client = "wireless";
    /**
     * userId defaults to 0 unless the caller sets it.
     */
    private long userId = 0l;
    /**
     * With the defaults, a request asks for two items at pageIndex 0.
     */
    private long pageSize = 2l;
    private String contentType = "OFFER_SALE";
    private long pageIndex = 0l;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }
}

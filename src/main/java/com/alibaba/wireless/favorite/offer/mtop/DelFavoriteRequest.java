/*
 * Request object sent by FavoriteBO.deleteFavorite as an IMTOPDataObject. The upper-case fields
 * hold the call name, its version and whether encoding and a session are needed, and the
 * lower-case fields are its parameters. deleteFavorite sets only contentType and contentIdDate, so
 * client and userId keep their defaults.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteRequest implements IMTOPDataObject {

    private String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.deleteFavoriteItem";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String client = "wireless";
    /**
     * Stays 0 unless setUserId is called.
     */
    private long userId = 0;
    /**
     * Holds the comma-joined ids; deleteFavorite writes each id followed by a comma, so the string
     * ends with one.
     */
    private String contentIdDate  = null;
    private String contentType = null;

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

    public String getContentIdDate() {
        return contentIdDate;
    }

    public void setContentIdDate(String contentIdDate) {
        this.contentIdDate = contentIdDate;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}

/*
 * Request bean for editing a favorite's tags: the API name, version, two flags, the offer id and a
 * tag string, each behind a getter and setter. FavBOV2.editTags sets the id and tags and keeps the
 * rest at their defaults.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteEdittagRequest implements IMTOPDataObject {
    private String API_NAME ="mtop.1688.buyertoos.favorite.edittag" ;
    private String VERSION ="1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * The id defaults to 0 and the tags to null until their setters run.
     */
    private long offerId=0;
    private String tags = null;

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

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}

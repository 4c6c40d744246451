/*
 * Request bean for the add-favorite call: the API name, version, two boolean flags and the offer
 * id, each exposed through a getter and setter pair. FavBOV2 sets only offerId and leaves the
 * other fields at their defaults.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavOfferRequest implements IMTOPDataObject {
    private String API_NAME ="mtop.1688.buyertoos.favorite.addoffer" ;
    private String VERSION ="1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Zero until setOfferId is called.
     */
    private long offerId = 0;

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
}

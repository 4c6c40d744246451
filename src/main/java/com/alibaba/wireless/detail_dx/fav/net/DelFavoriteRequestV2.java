/*
 * Request bean for the delete-favorite call, shaped like the add request but carrying a list of
 * offer ids instead of a single id, with every field behind a getter and setter. FavBOV2 fills the
 * list with one id and leaves the other fields at their defaults.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteRequestV2 implements IMTOPDataObject {

    private String API_NAME ="mtop.1688.buyertoos.favorite.deleteoffer" ;
    private String VERSION ="1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Null until setOfferIds is called; the setter stores the caller's list by reference rather
     * than copying it.
     */
    private List<Long> offerIds;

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

    public List<Long> getOfferIds() {
        return offerIds;
    }

    public void setOfferIds(List<Long> offerIds) {
        this.offerIds = offerIds;
    }

}

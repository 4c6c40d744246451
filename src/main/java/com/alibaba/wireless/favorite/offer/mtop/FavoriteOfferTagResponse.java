package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One tag of a favorite offer: its text and the id of its style (a number given as text).
 */
public class FavoriteOfferTagResponse implements IMTOPDataObject {

    private String name;
    private String styleId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}

package com.alibaba.wireless.favorite.offer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of same or similar offers found for a favorite: how many were found and the offers.
 */
public class FavoriteOfferMoreResponseData implements IMTOPDataObject {

    private int found;
    private List<FavoriteOfferMoreDetailResponse> offers;

    public int getFound() {
        return found;
    }

    public void setFound(int found) {
        this.found = found;
    }

    public List<FavoriteOfferMoreDetailResponse> getOffers() {
        return offers;
    }

    public void setOffers(List<FavoriteOfferMoreDetailResponse> offers) {
        this.offers = offers;
    }
}

package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the offer search: its offers.
 */
public class OffersResponseData implements IMTOPDataObject {

    private List<V6SearchOfferModel> offers;

    public List<V6SearchOfferModel> getOffers() {
        return offers;
    }

    public void setOffers(List<V6SearchOfferModel> offers) {
        this.offers = offers;
    }
}

package com.alibaba.wireless.favorite.offer.activity.v2.filter;

/**
 * Asks to remove a favorite offer from the favorites.
 */
public class FavDestoryEvent {

    public final String offerId;

    public FavDestoryEvent(String offerId) {
        this.offerId = offerId;
    }
}
